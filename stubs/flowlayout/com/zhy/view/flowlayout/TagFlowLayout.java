// Stands in for the flow-layout library's TagFlowLayout (own code written for this app from its
// callers): a FlowLayout of the TagAdapter's tag views. One tag is selected at a time, as the
// app's screens read only the first of the set: a tap selects a tag (View.setSelected) in place of
// the one before, a tap on the selected tag clears the selection, and OnSelectListener gets the set.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {

    private final Set<Integer> mSelected = new HashSet<Integer>();
    private OnSelectListener mOnSelectListener;

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    public <T> void setAdapter(TagAdapter<T> adapter) {
        adapter.mLayout = this;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Set<Integer> selected = new HashSet<Integer>();
                    // A tap keeps at most one tag selected, unlike the library, whose default lets
                    // any number stay selected.
                    if (!mSelected.contains(position)) {
                        selected.add(position);
                    }
                    select(selected);
                    if (mOnSelectListener != null) {
                        mOnSelectListener.onSelected(selected);
                    }
                }
            });
            addView(tag);
        }
        select(adapter.mSelectedPos);
    }

    void select(Set<Integer> positions) {
        mSelected.clear();
        mSelected.addAll(positions);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(mSelected.contains(i));
        }
    }
}
