/*
 * Supplies a ViewPager with one centre-cropped ImageView per URL, loaded by Glide. Pages are
 * created in instantiateItem and removed in destroyItem, and the page count is the list size.
 */
package com.nordano.neimenggaosuuser.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 引导页适配器，每页一张网络图片
 */
public class GuideViewPagerAdapter2 extends PagerAdapter {

    private Context mContext;
    private List<String> mUrlList;

    public GuideViewPagerAdapter2(Context context, List<String> urlList) {
        mContext = context;
        mUrlList = urlList;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Glide loads the image asynchronously, so the view is added to the container before its
        // picture arrives.
        Glide.with(mContext).load(mUrlList.get(position)).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes exactly the view that instantiateItem returned as the page key.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mUrlList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the view itself, so a reference comparison
        // matches a page to its view.
        return view == object;
    }
}
