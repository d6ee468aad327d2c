// Stands in for the flow-layout library's TagAdapter (own code written for this app from its
// callers): the data of a TagFlowLayout, one tag view per item, and the tags to show selected.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.Set;

public abstract class TagAdapter<T> {

    private final T[] mTagDatas;
    final Set<Integer> mSelectedPos = new HashSet<Integer>();
    TagFlowLayout mLayout;

    public TagAdapter(T[] datas) {
        mTagDatas = datas;
    }

    int getCount() {
        return mTagDatas.length;
    }

    T getItem(int position) {
        return mTagDatas[position];
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * 预先选中这些标签（不回调 OnSelectListener）
     */
    public void setSelectedList(int... poses) {
        mSelectedPos.clear();
        for (int pos : poses) {
            mSelectedPos.add(pos);
        }
        // Only re-marks the tags shown, unlike the library's adapter, which has its layout rebuild
        // every tag view.
        if (mLayout != null) {
            mLayout.select(mSelectedPos);
        }
    }
}
