/*
 * ListView with a header that grows as the user drags down from the top, and a footer whose bottom
 * padding grows as they drag up at the end. onTouchEvent tracks raw y between moves, damps it by
 * OFFSET_RADIO, and resizes the header or pads the footer. On release past mPullDelta it enters
 * the refreshing or loading state and calls the listener. The caller ends those states with
 * stopRefresh or stopLoadMore, and until then further pulls of that kind are ignored. Both
 * features start disabled, and a listener must be set before either is used.
 */
package com.nordano.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉(或点击底部)加载更多的ListView，两者默认关闭
 */
public class XListView extends ListView {

    // 拉过这个距离(dp)松开即刷新/加载
    private static final int PULL_DELTA = 60;
    // 拉动阻尼
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * -1 means no gesture is being tracked; it is reset on release, so the next gesture starts
     * from its own position.
     */
    private float mLastY = -1;
    /**
     * PULL_DELTA in pixels; for example, 60dp at density 3 is 180px.
     */
    private int mPullDelta;
    private IXListViewListener mListViewListener;

    // 头部：提示和上次刷新时间，高度随下拉变化
    private LinearLayout mHeaderView;
    private TextView mHeaderHintView;
    private TextView mHeaderTimeView;
    private boolean mEnablePullRefresh;
    /**
     * True from a release past the threshold until stopRefresh; meanwhile the header stays at
     * mPullDelta.
     */
    private boolean mPullRefreshing;

    // 底部：上拉越多，底部留白越大
    private TextView mFooterView;
    private boolean mEnablePullLoad;
    /**
     * True from startLoadMore until stopLoadMore or setPullLoadEnable(true); it blocks repeated
     * loads.
     */
    private boolean mPullLoading;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPullDelta = (int) (PULL_DELTA * getResources().getDisplayMetrics().density);

        mHeaderHintView = new TextView(context);
        mHeaderHintView.setText("下拉刷新");
        mHeaderTimeView = new TextView(context);
        mHeaderView = new LinearLayout(context);
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderView.addView(mHeaderHintView);
        mHeaderView.addView(mHeaderTimeView);
        // 外面包一层：ListView把高度0的子项按内容高度量，包在LinearLayout里高度0才收起
        LinearLayout header = new LinearLayout(context);
        header.addView(mHeaderView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);

        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        // Two thirds of the threshold, for example 120px when mPullDelta is 180.
        mFooterView.setMinHeight(mPullDelta * 2 / 3);
        mFooterView.setVisibility(View.GONE);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // 外面包一层，隐藏底部时高度为0
        LinearLayout footer = new LinearLayout(context);
        footer.addView(mFooterView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            // Enabling again clears any load in progress, so the footer shows its idle text.
            mPullLoading = false;
            mFooterView.setText("查看更多");
            mFooterView.setVisibility(View.VISIBLE);
        } else {
            mFooterView.setVisibility(View.GONE);
        }
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    public void setRefreshTime(String time) {
        mHeaderTimeView.setText("上次更新：" + time);
    }

    /**
     * 刷新结束，收起头部
     */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderHintView.setText("下拉刷新");
            setHeaderHeight(0);
        }
    }

    /**
     * 加载更多结束
     */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setText("查看更多");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If ACTION_DOWN never reached this method, the first event seen sets the starting y.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Damping: a 90px finger move changes the header by 50px.
                float deltaY = (ev.getRawY() - mLastY) / OFFSET_RADIO;
                mLastY = ev.getRawY();
                int headerHeight = mHeaderView.getLayoutParams().height;
                int footerPadding = mFooterView.getPaddingBottom();
                // The header wins when both branches apply. It grows only when row 0 is visible,
                // and it shrinks on upward moves while already open.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (headerHeight > 0 || deltaY > 0)) {
                    // Clamped at 0, so pushing up closes the header but never makes it negative.
                    setHeaderHeight((int) Math.max(0, headerHeight + deltaY));
                    mHeaderHintView.setText(headerHeight + deltaY > mPullDelta ? "松开刷新数据" : "下拉刷新");
                    // Keeps the list pinned to the top while the header resizes.
                    setSelection(0);
                } else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
                        && (footerPadding > 0 || deltaY < 0)) {
                    // An upward move has a negative deltaY, so a 90px upward drag adds 50px of
                    // padding.
                    mFooterView.setPadding(0, 0, 0, (int) Math.max(0, footerPadding - deltaY));
                    mFooterView.setText(footerPadding - deltaY > mPullDelta ? "松开载入更多" : "查看更多");
                }
                break;
            // Any other action, such as up or cancel, ends the pull.
            default:
                mLastY = -1;
                // Released past the threshold, a refresh starts with the header held at
                // mPullDelta. Otherwise the header closes, unless a refresh is already showing.
                if (!mPullRefreshing && mHeaderView.getLayoutParams().height > mPullDelta) {
                    mPullRefreshing = true;
                    mHeaderHintView.setText("正在刷新...");
                    setHeaderHeight(mPullDelta);
                    mListViewListener.onRefresh();
                } else if (!mPullRefreshing) {
                    setHeaderHeight(0);
                }
                // The padding is read before it is reset to decide whether the pull-up reached the
                // threshold.
                if (mFooterView.getPaddingBottom() > mPullDelta) {
                    startLoadMore();
                }
                mFooterView.setPadding(0, 0, 0, 0);
                break;
        }
        // super still handles the event, so the list scrolls and clicks as usual.
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = mHeaderView.getLayoutParams();
        params.height = height;
        // setLayoutParams triggers the relayout that shows the new height.
        mHeaderView.setLayoutParams(params);
    }

    private void startLoadMore() {
        // The guard keeps a tap during loading from calling onLoadMore a second time.
        if (!mPullLoading) {
            mPullLoading = true;
            mFooterView.setText("正在加载...");
            mListViewListener.onLoadMore();
        }
    }

    /**
     * 刷新和加载更多的回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
