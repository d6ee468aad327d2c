/*
 * Single-column picker on top of WheelPicker. makeCenterView hands the option list and the current
 * selectedIndex to a new WheelView, and the wheel's callback writes each later selection back into
 * selectedIndex. When the dialog's confirm button triggers onSubmit, the listener gets that index
 * with its string. setSelectedIndex only takes effect if it is called before show(), because the
 * wheel reads it only when the center view is built.
 */
package MeldaRex.picker;

import MeldaRex.widget.WheelView;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import java.util.ArrayList;

/**
 * 单列选择器。
 */
public class OptionPicker extends WheelPicker {
    protected ArrayList<String> options;
    /**
     * Starts at the first option and is overwritten by every wheel selection, including the one
     * the wheel posts right after setItems.
     */
    protected int selectedIndex = 0;
    protected OnOptionPickListener onOptionPickListener;

    public OptionPicker(Activity activity, ArrayList<String> options) {
        super(activity);
        this.options = options;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.onOptionPickListener = listener;
    }

    @NonNull
    @Override
    protected View makeCenterView() {
        WheelView wheelView = new WheelView(activity);
        wheelView.setTextSize(textSize);
        wheelView.setTextColor(textColorNormal, textColorFocus);
        wheelView.setLineVisible(lineVisible);
        wheelView.setLineColor(lineColor);
        wheelView.setOffset(offset);
        wheelView.setItems(options, selectedIndex);
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int index, String item) {
                // Only records the index; the pick listener is told on confirm, not on every
                // scroll.
                selectedIndex = index;
            }
        });
        return wheelView;
    }

    @Override
    public void onSubmit() {
        // With no listener set, confirming just closes the dialog.
        if (onOptionPickListener != null) {
            onOptionPickListener.onOptionPicked(selectedIndex, options.get(selectedIndex));
        }
    }
}
