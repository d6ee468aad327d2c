/*
 * Builds a horizontal row of up to three WheelView columns (date, hour, minute) and keeps them
 * linked: picking a date refills the hour and minute lists, and picking an hour refills the minute
 * list. The backing lists are shared with the wheels and are cleared and refilled in place by the
 * scroll listeners, so the list objects a caller passed in change too. Indices set before
 * makeCenterView decide where the wheels start, each listener records the chosen text, and
 * onSubmit hands those texts to the registered OnLinkageListener. Without a third list the minute
 * column is hidden and its value is reported as null.
 */
package MeldaRex.picker;

import MeldaRex.util.DateUtils;
import MeldaRex.widget.WheelView;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nordano.utils.CalendarUtil;

import java.util.ArrayList;

/**
 * 三级联动选择器：日期 - 小时 - 分钟
 */
public class LinkagePicker2 extends WheelPicker {
    /**
     * Backing lists for the three columns; the listeners clear and refill secondList and
     * thirdList, so these must be mutable lists.
     */
    protected ArrayList<String> firstList = new ArrayList<>();
    protected ArrayList<String> secondList = new ArrayList<>();
    protected ArrayList<String> thirdList = new ArrayList<>();
    /**
     * Last text reported by each wheel's listener; each stays an empty string until that listener
     * fires, and onSubmit passes them on unchanged.
     */
    protected String selectedFirstText = "";
    protected String selectedSecondText = "";
    protected String selectedThirdText = "";
    /**
     * Starting positions given to setItems when the wheels are built; scrolling does not update
     * them.
     */
    protected int selectedFirstIndex = 0;
    protected int selectedSecondIndex = 0;
    protected int selectedThirdIndex = 0;
    protected OnLinkageListener onLinkageListener;
    /**
     * Set by the constructor when no usable third list is given; it hides the minute wheel and
     * makes onSubmit report null as the third value.
     */
    protected boolean onlyTwo = false;
    /**
     * False only while 今天 is the chosen date, which tells the hour listener to drop minute steps
     * already past in the current hour; the other date branches set it back to true.
     */
    private boolean firstChange = true;
    private boolean secondChange = true;

    public LinkagePicker2(Activity activity) {
        super(activity);
    }

    /**
     * The given list objects are kept rather than copied, so later refills by the listeners appear
     * in the caller's lists. A null or empty third list turns on two-level mode, and thirdList
     * stays the empty list from its initializer.
     */
    public LinkagePicker2(Activity activity, ArrayList<String> first, ArrayList<String> second, ArrayList<String> third) {
        super(activity);
        this.firstList = first;
        this.secondList = second;
        if(third != null && third.size() != 0) {
            this.thirdList = third;
        } else {
            onlyTwo = true;
        }
    }

    /**
     * Passing null as the third list is what sets onlyTwo.
     */
    public LinkagePicker2(Activity activity, ArrayList<String> first, ArrayList<String> second) {
        this(activity, first, second, null);
    }

    /**
     * 初始化默认选中的内容。
     * @param first    一级默认选项的下标
     * @param second    二级默认选项的下标
     */
    public void setSelectedItem(int first, int second) {
        // The third index defaults to 0, the value two-level mode uses.
        setSelectedItem(first, second, 0);
    }

    public void setSelectedItem(int first, int second, int third) {
        // These are read only inside makeCenterView, so this must be called before the wheels are
        // built; later calls do not move existing wheels.
        this.selectedFirstIndex = first;
        this.selectedSecondIndex = second;
        this.selectedThirdIndex = third;
    }

    public interface OnLinkageListener {
        /**
         * 监听选择结果
         *
         * @param first    日期
         * @param second    小时
         * @param third    分钟，只有两级时为 null
         */
        void onPicked(String first, String second, String third);
    }

    /**
     * With no listener set, onSubmit does nothing.
     */
    public void setOnLinkageListener(OnLinkageListener listener) {
        this.onLinkageListener = listener;
    }

    @NonNull
    @Override
    protected View makeCenterView() {
        // Only the first two lists are required; an empty third list leaves the minute wheel with
        // no items and no listener.
        if (firstList.size() == 0 || secondList.size() == 0) {
            throw new IllegalArgumentException("please initial data at first, can't be empty");
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);

        // 第一级
        final WheelView firstView = new WheelView(activity);
        // Each column takes a third of the screen width, e.g. 1080 px gives 360 px per wheel, also
        // in two-level mode.
        firstView.setLayoutParams(new LinearLayout.LayoutParams(screenWidthPixels / 3, ViewGroup.LayoutParams.WRAP_CONTENT));
        firstView.setTextSize(textSize);
        firstView.setTextColor(textColorNormal, textColorFocus);
        firstView.setLineVisible(lineVisible);
        firstView.setLineColor(lineColor);
        firstView.setOffset(offset);
        layout.addView(firstView);

        // 第二级
        final WheelView secondView = new WheelView(activity);
        secondView.setLayoutParams(new LinearLayout.LayoutParams(screenWidthPixels / 3, ViewGroup.LayoutParams.WRAP_CONTENT));
        secondView.setTextSize(textSize);
        secondView.setTextColor(textColorNormal, textColorFocus);
        secondView.setLineVisible(lineVisible);
        secondView.setLineColor(lineColor);
        secondView.setOffset(offset);
        layout.addView(secondView);

        // 第三级
        final WheelView thirdView = new WheelView(activity);
        thirdView.setLayoutParams(new LinearLayout.LayoutParams(screenWidthPixels / 3, ViewGroup.LayoutParams.WRAP_CONTENT));
        thirdView.setTextSize(textSize);
        thirdView.setTextColor(textColorNormal, textColorFocus);
        thirdView.setLineVisible(lineVisible);
        thirdView.setLineColor(lineColor);
        thirdView.setOffset(offset);
        layout.addView(thirdView);

        // The minute wheel is still created and added so the listeners can refer to it; GONE
        // removes it from the layout.
        if (onlyTwo) {
            thirdView.setVisibility(View.GONE);
        }

        // 设置监听
        firstView.setItems(firstList, selectedFirstIndex);
        firstView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                // Only the text is tracked; selectedFirstIndex keeps its starting value.
                selectedFirstText = item;
                // The first date row gets a single blank placeholder in both lower columns, so no
                // real hour or minute sits under it.
                if (selectedIndex == 0) {
                    secondList.clear();
                    thirdList.clear();
                    secondList.add(" ");
                    thirdList.add(" ");
                    secondView.setItems(secondList, 0);
                    thirdView.setItems(thirdList, 0);
                }else if (selectedIndex==1){
                    // Row 1 is handled only when its text is 今天 or 明天; any other text at row 1
                    // leaves the lower columns as they were.
                    if (item.equals("今天")){
                        firstChange = false;
                        secondList.clear();
                        thirdList.clear();
                        int hour = CalendarUtil.getCurrentHour();
                        int min = CalendarUtil.getCurrentMinute();
                        // Worked case: at hour 14 with a minute value of 5, the hours run from 15点
                        // to 23点 and all six minute steps are offered.
                        if (min==5 && hour<23){
                            //从当前时间的下一个小时开始选起
                            for (int i=hour+1;i<24;i++){
                                secondList.add(DateUtils.fillZero2(i)+"点");
                            }
                            for (int i=0;i<6;i++){
                                if (i==0){
                                    // Step 0 is written as 0分, since i+"0分" would give 00分.
                                    thirdList.add(i+"分");
                                }else {
                                    thirdList.add(i+"0分");
                                }
                            }
                        }else if (min==5 && hour==23){
                            // With a minute value of 5 in hour 23 no later hour is left today, so
                            // the only choices are 现在 and a blank minute.
                            secondList.add("现在");
                            thirdList.add(" ");
                        }else {
                            // Otherwise the current hour stays selectable and minutes start one
                            // step above min; e.g. min 2 gives 30分, 40分 and 50分.
                            for (int i=hour;i<24;i++){
                                secondList.add(DateUtils.fillZero2(i)+"点");
                            }
                            for (int i=min+1;i<6;i++){
                                thirdList.add(i+"0分");
                            }
                        }
                        // Both wheels go back to row 0 because the old positions may lie past the
                        // end of the new lists.
                        secondView.setItems(secondList, 0);
                        thirdView.setItems(thirdList, 0);
                    }else if (item.equals("明天")){//从0点开始
                        // 明天 offers the whole day: 24 hours and the six minute steps from 0分 to
                        // 50分.
                        firstChange = true;
                        secondList.clear();
                        for (int i=0;i<24;i++){
                            secondList.add(DateUtils.fillZero2(i)+"点");
                        }
                        secondView.setItems(secondList, 0);
                        thirdList.clear();
                        for (int i=0;i<6;i++){
                            if (i==0){
                                thirdList.add(i+"分");
                            }else {
                                thirdList.add(i+"0分");
                            }
                        }
                        thirdView.setItems(thirdList, 0);
                    }
                }else {//日期下面的点被联动
                    // Rows 2 and later get the same full day of hours and minutes as 明天.
                    firstChange = true;
                    secondList.clear();
                    for (int i=0;i<24;i++){
                        secondList.add(DateUtils.fillZero2(i)+"点");
                    }
                    secondView.setItems(secondList, 0);
                    thirdList.clear();
                    for (int i=0;i<6;i++){
                        if (i==0){
                            thirdList.add(i+"分");
                        }else {
                            thirdList.add(i+"0分");
                        }
                    }
                    thirdView.setItems(thirdList, 0);
                }
            }
        });

        secondView.setItems(secondList, selectedSecondIndex);
        secondView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                selectedSecondText = item;
                // Only the top hour row depends on the current time; any other row gets all six
                // minute steps.
                if (selectedIndex==0){
                    thirdList.clear();
                    // 现在 has no minutes, so the minute wheel shows a single blank.
                    if (item.equals("现在")){
                        thirdList.add(" ");
                        thirdView.setItems(thirdList, 0);
                    }else if (item.equals(" ")){
                        // The blank placeholder from the first date row needs no minute list.
                        return;
                    }else {
                        int min = CalendarUtil.getCurrentMinute();
                        // When the date is not 今天, the first hour offers every minute step.
                        if (firstChange){//选择日期明天之类的时，如果是“明天”就从0开始选取
                            for (int i=0;i<6;i++){
                                if (i==0){
                                    thirdList.add(i+"分");
                                }else {
                                    thirdList.add(i+"0分");
                                }
                            }
                        }else {
                            int hour = CalendarUtil.getCurrentHour();
                            // The hour number is the text before 点, e.g. 15点 gives 15.
                            String[] array = item.split("点");
                            int newHour = Integer.parseInt(array[0]);
                            // A later hour than now keeps every step, while the current hour keeps
                            // only steps above min, matching what the date listener built for 今天.
                            if (newHour>hour){
                                for (int i=0;i<6;i++){
                                    if (i==0){
                                        thirdList.add(i+"分");
                                    }else {
                                        thirdList.add(i+"0分");
                                    }
                                }
                            }else {
                                for (int i=min+1;i<6;i++){
                                    thirdList.add(i+"0分");
                                }
                            }
                        }
                        thirdView.setItems(thirdList, 0);
                        secondChange = false;
                    }
                }else {
                    thirdList.clear();
                    for (int i=0;i<6;i++){
                        if (i==0){
                            thirdList.add(i+"分");
                        }else {
                            thirdList.add(i+"0分");
                        }
                    }
                    thirdView.setItems(thirdList, 0);
                    secondChange = true;
                }
            }
        });

        // The minute listener is attached only if thirdList has items when the wheels are built;
        // otherwise selectedThirdText stays empty.
        if (thirdList.size() != 0) {
            thirdView.setItems(thirdList, selectedThirdIndex);
            thirdView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                    selectedThirdText = item;
                }
            });
        }

        return layout;
    }

    @Override
    public void onSubmit() {
        if (onLinkageListener != null) {
            // In two-level mode the third argument is null, as the listener's own comment
            // describes; otherwise the stored minute text is sent.
            if(onlyTwo){
                onLinkageListener.onPicked(selectedFirstText, selectedSecondText, null);
            }else{
                onLinkageListener.onPicked(selectedFirstText, selectedSecondText, selectedThirdText);
            }
        }
    }
}
