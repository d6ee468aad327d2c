/*
 * Holds one row of CommonAdapter. Each child view is cached the first time it is looked up by id,
 * so later binds skip findViewById. The setters look up a view, change it and return this, so
 * calls can be chained.
 */
package com.nordano.utils;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * CommonAdapter的一行，缓存行内的控件
 */
public class ViewHolder {

    private SparseArray<View> mViews = new SparseArray<View>();
    private View mConvertView;
    /**
     * Package-private: CommonAdapter.getView writes it on every bind, and callers read it through
     * getPosition.
     */
    int mPosition;

    /**
     * CommonAdapter creates one holder when it inflates a row.
     */
    ViewHolder(View convertView) {
        mConvertView = convertView;
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException at
     * the caller's assignment. An id that is not in the row is cached as null and looked up again
     * on each call.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public int getPosition() {
        return mPosition;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        TextView tv = getView(viewId);
        tv.setTextColor(color);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setBackgroundResource(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    public ViewHolder setVisibilityGone(int viewId) {
        getView(viewId).setVisibility(View.GONE);
        return this;
    }

    public ViewHolder setVisibilityVisible(int viewId) {
        getView(viewId).setVisibility(View.VISIBLE);
        return this;
    }
}
