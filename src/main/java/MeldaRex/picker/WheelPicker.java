/*
 * Dialog skeleton for wheel pickers that slide in from the bottom. Each show() builds a new
 * Dialog: a row with cancel and confirm labels, a divider in lineColor, then the subclass's
 * makeCenterView. It pins the window to the bottom at full width on a white background. Both
 * buttons dismiss the dialog, and only confirm then calls onSubmit. The protected style fields are
 * read by subclasses while the center view is built, so setters must run before show().
 */
package MeldaRex.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部弹出的滚轮选择器：顶部“取消”“确定”，中间的滚轮由子类给出，点“确定”时回调 onSubmit。
 */
public abstract class WheelPicker {
    protected Activity activity;
    /**
     * Read once from the display metrics when the picker is constructed.
     */
    protected int screenWidthPixels;
    protected int textSize = 16;
    /**
     * Unselected rows are drawn in this lighter grey, and the centre row is drawn in
     * textColorFocus.
     */
    protected int textColorNormal = 0xFF999999;
    protected int textColorFocus = 0xFF333333;
    protected boolean lineVisible = true;
    protected int lineColor = 0xFFD9D9D9;
    /**
     * Number of rows shown above and below the centre row; with 2 the wheel shows 5 rows.
     */
    protected int offset = 2;
    private int cancelTextColor = 0xFF333333;
    private int submitTextColor = 0xFF333333;

    public WheelPicker(Activity activity) {
        this.activity = activity;
        this.screenWidthPixels = activity.getResources().getDisplayMetrics().widthPixels;
    }

    public void setCancelTextColor(int cancelTextColor) {
        this.cancelTextColor = cancelTextColor;
    }

    public void setSubmitTextColor(int submitTextColor) {
        this.submitTextColor = submitTextColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @NonNull
    protected abstract View makeCenterView();

    protected abstract void onSubmit();

    public void show() {
        // A fresh dialog and fresh views are created on every call, so calling show() twice gives
        // two independent dialogs.
        final Dialog dialog = new Dialog(activity);
        // Without a title bar the content starts directly with the button row.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout topLayout = new LinearLayout(activity);
        TextView cancelView = makeButton("取消", cancelTextColor, Gravity.LEFT);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        topLayout.addView(cancelView);
        TextView submitView = makeButton("确定", submitTextColor, Gravity.RIGHT);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // By now the subclass has already stored the wheel's latest selection in its own
                // fields, so onSubmit can report it after the views are dismissed.
                onSubmit();
            }
        });
        topLayout.addView(submitView);

        LinearLayout rootLayout = new LinearLayout(activity);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(topLayout);
        View line = new View(activity);
        line.setBackgroundColor(lineColor);
        // The divider is 1 raw pixel high, not 1 dp.
        rootLayout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        // makeCenterView is called here, once per show(), so each dialog gets its own wheel built
        // from the current style fields.
        rootLayout.addView(makeCenterView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(rootLayout);

        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Bottom gravity together with the MATCH_PARENT width set below makes the dialog span the
        // screen width at the bottom edge.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private TextView makeButton(String text, int textColor, int gravity) {
        TextView textView = new TextView(activity);
        // 15 dp converted to pixels; for example, a density of 2.0 gives 30 px of padding on every
        // side.
        int padding = (int) (15 * activity.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(gravity | Gravity.CENTER_VERTICAL);
        textView.setTextSize(16);
        textView.setTextColor(textColor);
        textView.setText(text);
        // Width 0 with weight 1 splits the row evenly between the two labels, and the LEFT or
        // RIGHT gravity pushes each text to its outer edge.
        textView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return textView;
    }
}
