/*
 * A ViewPager adapter over a fixed list of ready-made views, where each page is the view itself.
 * instantiateItem adds the view for a position to the pager and returns it as the page key.
 * destroyItem removes the matching view, and isViewFromObject matches pages by identity. Positions
 * past the end map to the last view.
 */
package com.nordano.neimenggaosuuser.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager页面的适配器
 */
public class CarModelAdapter extends PagerAdapter {

    private List<View> mViews;

    public CarModelAdapter(List<View> views) {
        mViews = views;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v;
        // 位置超出页面数量时使用最后一个页面
        if (position > mViews.size() - 1) {
            // 正确显示现已存在的页面(数量不变)
            v = mViews.get(mViews.size() - 1);
            ((ViewPager) container).addView(mViews.get(mViews.size() - 1));
        } else {
            // 正确显示现已存在的页面(数量不变)
            v = mViews.get(position);
            ((ViewPager) container).addView(mViews.get(position));
        }
        // The key returned is the view itself, which is what lets isViewFromObject match it with
        // ==.
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 为防止为添加任何view时移除view值数组越界
        if (mViews.size() != 0) {
            // With 3 views, position 5 removes the view at index 2, the same clamping
            // instantiateItem uses.
            if (position > mViews.size() - 1) {
                // 正确移除页面数量不变
                ((ViewPager) container).removeView(mViews.get(mViews.size() - 1));
            } else {
                // 正确移除页面数量不变
                ((ViewPager) container).removeView(mViews.get(position));
            }
        }
    }

    @Override
    public int getCount() {
        // The page count is the list size, so an empty list gives 0 pages.
        return mViews.size() == 0 ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
