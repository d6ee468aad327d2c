/*
 * A vertical ScrollView holding one TextView per item, with offset blank rows at each end so the
 * first and last items can reach the centre row. With that padding, item i sits in the centre when
 * scrollY equals i * itemHeight, and scroll offsets are converted back to indexes by dividing by
 * itemHeight. onMeasure fixes the height to 2*offset+1 rows, onDraw frames the centre row, and
 * onScrollChanged recolors it. A selection comes from a row click or from scrollerTask once a drag
 * ends. Style setters only affect rows created by a later setItems call.
 */
package MeldaRex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：一列文字，中间一行为选中项，上下各 offset 行。滑动停下或点击某行即选中。
 */
public class WheelView extends ScrollView {
    private LinearLayout itemsLayout;
    private List<String> items = new ArrayList<>();
    /**
     * Indexes items, not child views; the child view for an item sits offset positions later.
     */
    private int selectedIndex = 0;
    /**
     * Stays 0 until setItems measures a row; while it is 0 the view measures to zero height and
     * scrolling selects nothing.
     */
    private int itemHeight = 0;
    private int offset = 1;
    private int textSize = 16;
    private int textColorNormal = 0xFF999999;
    private int textColorFocus = 0xFF333333;
    private boolean lineVisible = true;
    private Paint linePaint = new Paint();
    /**
     * Scroll offset from the previous scrollerTask check; -1 marks that no check has run yet.
     */
    private int lastScrollY;
    private OnWheelViewListener onWheelViewListener;

    public interface OnWheelViewListener {
        void onSelected(boolean isUserScroll, int selectedIndex, String item);
    }

    public WheelView(Context context) {
        super(context);
        setVerticalScrollBarEnabled(false);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        addView(itemsLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A stroke width of one dp, expressed in pixels.
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColorNormal, int textColorFocus) {
        this.textColorNormal = textColorNormal;
        this.textColorFocus = textColorFocus;
    }

    public void setLineVisible(boolean lineVisible) {
        this.lineVisible = lineVisible;
    }

    public void setLineColor(int lineColor) {
        linePaint.setColor(lineColor);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.onWheelViewListener = listener;
    }

    /**
     * 复制一份 list 显示，index 为选中项；选中回调稍后（post）发出，所以之后设置的监听也能收到。
     */
    public void setItems(List<String> list, int index) {
        // Copies the entries, so later changes to the caller's list do not alter what the wheel
        // shows or reports.
        items.clear();
        items.addAll(list);
        selectedIndex = index;
        itemsLayout.removeAllViews();
        // With offset 2, the first real item becomes child 2 and sits in the centre row at scrollY
        // 0.
        for (int i = 0; i < offset; i++) {
            itemsLayout.addView(createItemView(""));
        }
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView itemView = createItemView(items.get(i));
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position, true);
                }
            });
            itemsLayout.addView(itemView);
        }
        for (int i = 0; i < offset; i++) {
            itemsLayout.addView(createItemView(""));
        }
        // Every row has the same padding and text size, so the height of one measured row is used
        // as the height of every row.
        View first = itemsLayout.getChildAt(0);
        first.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        itemHeight = first.getMeasuredHeight();
        refreshItemColor();
        // Makes onMeasure run again with the new itemHeight.
        requestLayout();
        post(new Runnable() {
            @Override
            public void run() {
                // Reports with isUserScroll false, using whatever selectedIndex holds when the
                // runnable runs.
                select(selectedIndex, false);
            }
        });
    }

    private TextView createItemView(String item) {
        TextView textView = new TextView(getContext());
        // 8 dp above and below the text, converted to pixels.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setTextSize(textSize);
        textView.setTextColor(textColorNormal);
        textView.setText(item);
        return textView;
    }

    private void select(int index, boolean isUserScroll) {
        selectedIndex = index;
        // For example, with itemHeight 40 and index 3 it scrolls to 120, which puts item 3 in the
        // centre row because of the blank rows above it.
        smoothScrollTo(0, index * itemHeight);
        if (onWheelViewListener != null) {
            // The listener fires at once, while the smooth scroll is still animating.
            onWheelViewListener.onSelected(isUserScroll, index, items.get(index));
        }
    }

    // 中间一行高亮
    private void refreshItemColor() {
        // For example, with scrollY 95, itemHeight 40 and offset 2, round(2.375) is 2, plus 2
        // gives child 4, which is item 2. While itemHeight is 0, child 0 (a blank row) is treated
        // as the centre and no division by zero occurs.
        int center = itemHeight == 0 ? 0 : Math.round((float) getScrollY() / itemHeight) + offset;
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            ((TextView) itemsLayout.getChildAt(i)).setTextColor(i == center ? textColorFocus : textColorNormal);
        }
    }

    // 手指抬起后，每 50ms 看一次，滚动停下时选中离中间最近的一行
    private Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            int scrollY = getScrollY();
            // Still moving (a fling), so it records the offset and checks again in 50 ms.
            if (scrollY != lastScrollY) {
                lastScrollY = scrollY;
                postDelayed(this, 50);
            } else if (itemHeight > 0) {
                // Snaps to the nearest row; scrollY 95 with itemHeight 40 rounds 2.375 to item 2,
                // and select() smooth-scrolls the rest of the way.
                select(Math.round((float) scrollY / itemHeight), true);
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // No real scroll offset is -1, so the first check always differs and re-posts. The
            // stop test therefore compares two samples taken at least 50 ms apart.
            lastScrollY = -1;
            postDelayed(scrollerTask, 50);
        }
        // The superclass still handles dragging and flinging; this override only arms the settle
        // check.
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Recoloring on every scroll step keeps the highlight on whichever row is currently
        // nearest the centre.
        refreshItemColor();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's height. For example, with offset 2 and itemHeight 40 the height is
        // exactly 40 * 5 = 200 px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (lineVisible) {
            // The canvas is in scrolled content coordinates, so adding getScrollY keeps the two
            // lines fixed on screen, offset rows below the top.
            float top = getScrollY() + itemHeight * offset;
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
        }
    }
}
