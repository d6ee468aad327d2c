// Stands in for the pull-to-refresh swipe-menu ListView library (own code written for this app from
// its callers). Position 0 is the pull-to-refresh header and the last row the load-more footer, so
// item clicks see data row i at position i + 1. Pulling the top of the list down past the header's
// height and letting go calls onRefresh; dragging up while the footer shows (or tapping it) calls
// onLoadMore. A row swiped to the left shows the SwipeMenu's buttons; tapping one calls
// OnMenuItemClickListener with the data position (no header offset).
package library;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import library.pulltorefresh.interfaces.IXListViewListener;
import library.swipemenu.bean.SwipeMenu;
import library.swipemenu.interfaces.OnMenuItemClickListener;
import library.swipemenu.interfaces.OnSwipeListener;

public class PullToRefreshSwipeMenuListView extends ListView {

    private static final int MODE_NONE = 0;
    private static final int MODE_SCROLL = 1;
    private static final int MODE_SWIPE = 2;
    private static final int MODE_PULL = 3;
    // 按下时收起了别的行的菜单，这次手势不再处理
    private static final int MODE_CLOSE = 4;

    private IXListViewListener mListViewListener;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnSwipeListener mOnSwipeListener;
    private SwipeMenu mMenu;
    private boolean mPullRefreshEnable;
    private boolean mPullLoadEnable;
    private boolean mSwipeEnable = true;
    private boolean mRefreshing;
    private boolean mLoading;
    private String mRefreshTime;

    private TextView mHeaderTv;
    private TextView mFooterTv;
    private final int mHeaderHeight;
    private final int mMenuItemWidth;
    private final int mTouchSlop;

    private int mTouchMode;
    private float mDownX;
    private float mDownY;
    private MenuRow mTouchRow;
    private int mStartOffset;
    private MenuRow mOpenRow;

    public PullToRefreshSwipeMenuListView(Context context) {
        this(context, null);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (60 * density);
        mMenuItemWidth = (int) (80 * density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mHeaderTv = new TextView(context);
        mHeaderTv.setGravity(Gravity.CENTER);
        FrameLayout header = new FrameLayout(context);
        header.addView(mHeaderTv, LayoutParams.MATCH_PARENT, 0);
        addHeaderView(header, null, false);

        mFooterTv = new TextView(context);
        mFooterTv.setGravity(Gravity.CENTER);
        mFooterTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        FrameLayout footer = new FrameLayout(context);
        footer.addView(mFooterTv, LayoutParams.MATCH_PARENT, (int) (50 * density));
        addFooterView(footer, null, false);
        setPullLoadEnable(false);
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        mFooterTv.setVisibility(enable ? VISIBLE : GONE);
        mFooterTv.setText(mLoading ? "正在加载..." : "上拉加载更多");
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        mOnSwipeListener = listener;
    }

    /**
     * 是否允许侧滑出菜单
     */
    public void setOnSwipeListenerCanAble(boolean able) {
        mSwipeEnable = able;
    }

    public void setMenu(SwipeMenu menu) {
        mMenu = menu;
    }

    public void setRefreshTime(String time) {
        mRefreshTime = time;
    }

    public void stopRefresh() {
        mRefreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        mLoading = false;
        mFooterTv.setText("上拉加载更多");
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    private void setHeaderHeight(int height) {
        mHeaderTv.getLayoutParams().height = height;
        mHeaderTv.requestLayout();
        String state = mRefreshing ? "正在刷新..." : height >= mHeaderHeight ? "松开刷新" : "下拉刷新";
        mHeaderTv.setText(mRefreshTime == null ? state : state + "\n上次更新：" + mRefreshTime);
    }

    private void startLoadMore() {
        if (mPullLoadEnable && !mLoading) {
            mLoading = true;
            mFooterTv.setText("正在加载...");
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mTouchMode = MODE_NONE;
            mDownX = ev.getX();
            mDownY = ev.getY();
            View row = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
            mTouchRow = row instanceof MenuRow ? (MenuRow) row : null;
            mStartOffset = mTouchRow == null ? 0 : mTouchRow.mOffset;
            if (mOpenRow != null && mOpenRow.mOffset > 0
                    && (mOpenRow != mTouchRow || mDownX < mTouchRow.getWidth() - mStartOffset)) {
                mOpenRow.swipe(0);
                mTouchMode = MODE_CLOSE;
                return true;
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && decide(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mTouchMode == MODE_CLOSE) {
            return true;
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && decide(ev)) {
            if (mTouchMode == MODE_SWIPE) {
                mTouchRow.swipe(mStartOffset + (int) (mDownX - ev.getX()));
            } else {
                setHeaderHeight(Math.max(0, (int) (ev.getY() - mDownY) / 2));
            }
            return true;
        }
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && (mTouchMode == MODE_SWIPE || mTouchMode == MODE_PULL)) {
            if (mTouchMode == MODE_SWIPE) {
                // 滑过菜单一半宽度就打开，否则收回
                int menuWidth = mTouchRow.mMenuView.getWidth();
                mTouchRow.swipe(mTouchRow.mOffset > menuWidth / 2 ? menuWidth : 0);
                mOpenRow = mTouchRow;
                if (mOnSwipeListener != null) {
                    mOnSwipeListener.onSwipeEnd(mTouchRow.mPosition);
                }
            } else if (action == MotionEvent.ACTION_UP && mHeaderTv.getLayoutParams().height >= mHeaderHeight) {
                mRefreshing = true;
                setHeaderHeight(mHeaderHeight);
                mListViewListener.onRefresh();
            } else {
                setHeaderHeight(0);
            }
            mTouchMode = MODE_NONE;
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 判断手势：横向滑动行菜单，列表在顶部时下拉刷新，底部上拉加载更多
     *
     * @return 手势由本类处理（侧滑或下拉）
     */
    private boolean decide(MotionEvent ev) {
        if (mTouchMode == MODE_NONE) {
            float dx = ev.getX() - mDownX;
            float dy = ev.getY() - mDownY;
            if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                mTouchMode = mSwipeEnable && mTouchRow != null ? MODE_SWIPE : MODE_SCROLL;
                if (mTouchMode == MODE_SWIPE && mOnSwipeListener != null) {
                    mOnSwipeListener.onSwipeStart(mTouchRow.mPosition);
                }
            } else if (Math.abs(dy) > mTouchSlop) {
                mTouchMode = dy > 0 && mPullRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0
                        ? MODE_PULL : MODE_SCROLL;
                if (dy < 0 && getLastVisiblePosition() == getCount() - 1) {
                    startLoadMore();
                }
            }
            if (mTouchMode == MODE_SWIPE || mTouchMode == MODE_PULL) {
                // 列表自身不再处理这次手势（取消按下状态和长按）
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
        }
        return mTouchMode == MODE_SWIPE || mTouchMode == MODE_PULL;
    }

    /**
     * 包装使用者的适配器：每一行是内容加右侧藏着的菜单
     */
    private class MenuAdapter extends BaseAdapter {

        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = convertView == null ? new MenuRow(getContext()) : (MenuRow) convertView;
            row.setContent(mAdapter.getView(position, row.mContent, parent));
            row.mPosition = position;
            row.swipe(0);
            return row;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }
    }

    /**
     * 一行：内容占满宽度，菜单排在它右边，侧滑时两者一起左移
     */
    private class MenuRow extends ViewGroup {

        private View mContent;
        private final LinearLayout mMenuView;
        private int mPosition;
        private int mOffset;

        MenuRow(Context context) {
            super(context);
            mMenuView = new LinearLayout(context);
            for (int i = 0; i < mMenu.getMenuItemCount(); i++) {
                final int index = i;
                TextView item = new TextView(context);
                item.setText(mMenu.getTitle(i));
                item.setTextColor(Color.WHITE);
                item.setGravity(Gravity.CENTER);
                item.setBackgroundColor(mMenu.getBackground(i));
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        swipe(0);
                        if (mOnMenuItemClickListener != null) {
                            mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index);
                        }
                    }
                });
                mMenuView.addView(item, new LinearLayout.LayoutParams(mMenuItemWidth, LayoutParams.MATCH_PARENT));
            }
            addView(mMenuView);
        }

        void setContent(View content) {
            if (content != mContent) {
                if (mContent != null) {
                    removeView(mContent);
                }
                mContent = content;
                addView(content, 0);
            }
        }

        void swipe(int offset) {
            mOffset = Math.max(0, Math.min(offset, mMenuView.getWidth()));
            mContent.setTranslationX(-mOffset);
            mMenuView.setTranslationX(-mOffset);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            mContent.measure(widthMeasureSpec, getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    0, mContent.getLayoutParams().height));
            int height = mContent.getMeasuredHeight();
            mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(mContent.getMeasuredWidth(), height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            mContent.layout(0, 0, width, b - t);
            mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), b - t);
        }
    }
}
