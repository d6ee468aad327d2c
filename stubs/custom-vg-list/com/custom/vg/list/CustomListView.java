// Stands in for the com.custom.vg.list library's CustomListView (own code written for this app from
// its callers): the adapter's views laid out left to right in rows that wrap at the view's width,
// dividerWidth apart within a row and dividerHeight between rows. A tap or long press on a view
// calls this library's OnItemClickListener / OnItemLongClickListener with its position.
package com.custom.vg.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public class CustomListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    private int mDividerWidth;
    private int mDividerHeight;
    private com.custom.vg.list.OnItemClickListener mOnItemClickListener;
    private com.custom.vg.list.OnItemLongClickListener mOnItemLongClickListener;

    public CustomListView(Context context) {
        this(context, null);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDividerWidth(int width) {
        mDividerWidth = width;
        requestLayout();
    }

    public void setDividerHeight(int height) {
        mDividerHeight = height;
        requestLayout();
    }

    public void setOnItemClickListener(com.custom.vg.list.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(com.custom.vg.list.OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        removeAllViewsInLayout();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View child = adapter.getView(i, null, this);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(CustomListView.this, v, position, mAdapter.getItemId(position));
                    }
                }
            });
            child.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return mOnItemLongClickListener != null
                            && mOnItemLongClickListener.onItemLongClick(CustomListView.this, v, position, mAdapter.getItemId(position));
                }
            });
            LayoutParams params = child.getLayoutParams();
            addViewInLayout(child, -1, params == null ? generateDefaultLayoutParams() : params, true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(arrange(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        arrange(r - l, true);
    }

    /**
     * 逐个排列子 View，一行放不下就换行
     *
     * @param layout 为 false 时只计算高度
     * @return 所需高度
     */
    private int arrange(int width, boolean layout) {
        int left = getPaddingLeft();
        int right = width - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > left && x + w > right) {
                x = left;
                y += rowHeight + mDividerHeight;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(x, y, x + w, y + h);
            }
            x += w + mDividerWidth;
            rowHeight = Math.max(rowHeight, h);
        }
        return y + rowHeight + getPaddingBottom();
    }
}
