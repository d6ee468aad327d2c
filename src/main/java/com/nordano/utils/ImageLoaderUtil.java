/*
 * Loads avatar images into ImageViews, using Universal Image Loader in the first four methods and
 * Glide in the next four. Every method except setHeadPortrait8 checks the link first: it takes the
 * text from the last dot to the end and accepts only .jpg or .png, ignoring case. The methods that
 * load a full link also require its first four characters to equal http, and relative paths are
 * prefixed with UrlUtil.URL. When a check fails, the variants that take fallback resource ids show
 * the fail image, and the others leave the view unchanged. isPicture applies the full-link check
 * alone and returns the result.
 */
package com.nordano.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nordano.configs.UrlUtil;
import com.nordano.neimenggaosuuser.R;

public class ImageLoaderUtil {
    private static String TAG = ImageLoaderUtil.class.getSimpleName();

    /**
     * 设置用户头像
     *
     * @param mUserPhoto 显示用户头像的imageview
     */
    public static void setHeadPortrait(String imgUrl, ImageView mUserPhoto) {
        // Only relative paths ending in .jpg or .png, in any case, are loaded; anything else,
        // a path with no "." included, leaves the view as it is.
        if (!TextUtils.isEmpty(imgUrl) && imgUrl.contains(".")) {
            // lastIndexOf finds the final dot, so "a.b/c.PNG" yields ".PNG" and passes the
            // case-insensitive test, while "photo.jpeg" yields ".jpeg" and is skipped.
            String endStr = imgUrl.substring(imgUrl.lastIndexOf("."), imgUrl.length());
            LogUtil.e(TAG, "endStr: " + endStr);
            if (endStr.equalsIgnoreCase(".jpg") || endStr.equalsIgnoreCase(".png")) {
                // Relative path is appended to the server prefix, so "a/b.png" becomes
                // ".../passenger-api/a/b.png".
                String url = UrlUtil.URL + imgUrl;
                // The loading and failure images are the same default avatar. RGB_565 uses two
                // bytes per pixel with no alpha, and ImageScaleType.NONE decodes without
                // downsampling, so large images take full-resolution memory.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnFail(R.drawable.icon_user84)
                        .showImageOnLoading(R.drawable.icon_user84)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .imageScaleType(ImageScaleType.NONE)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                ImageLoader.getInstance().displayImage(url, mUserPhoto, options);
            }
        }
    }

    /**
     * Same as setHeadPortrait, but for a complete link, which goes to the loader unchanged.
     */
    public static void setHeadPortrait2(String url, ImageView mUserPhoto) {
        // The length >= 4 check guards substring(0, 4); "a.b", for example, is rejected here
        // instead of throwing.
        if (!TextUtils.isEmpty(url) && url.length() >= 4 && url.contains(".")) {
            // Needs a full link starting with "http", which also matches https.
            String startStr = url.substring(0, 4);
            String endStr = url.substring(url.lastIndexOf("."), url.length());
            LogUtil.e(TAG, "startStr2: " + startStr);
            LogUtil.e(TAG, "endStr2: " + endStr);
            if ((startStr.equalsIgnoreCase("http") && endStr.equalsIgnoreCase(".jpg")) || (startStr.equalsIgnoreCase("http") && endStr.equalsIgnoreCase(".png"))) {
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnFail(R.drawable.icon_user84)
                        .showImageOnLoading(R.drawable.icon_user84)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .imageScaleType(ImageScaleType.NONE)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                ImageLoader.getInstance().displayImage(url, mUserPhoto, options);
            }
        }
    }

    /**
     * Takes caller-supplied failure and loading resources. Unlike setHeadPortrait2, any rejected
     * link, empty or null included, shows rsIDFail, so a rejected link does not leave an earlier
     * image in place.
     */
    public static void setHeadPortrait3(String url, ImageView mUserPhoto, int rsIDFail,int rsIDLoading) {
        if (!TextUtils.isEmpty(url) && url.length() >= 4 && url.contains(".")) {
            String startStr = url.substring(0, 4);
            String endStr = url.substring(url.lastIndexOf("."), url.length());
            LogUtil.e(TAG, "startStr3: " + startStr);
            LogUtil.e(TAG, "endStr3: " + endStr);
            if ((startStr.equalsIgnoreCase("http") && endStr.equalsIgnoreCase(".jpg")) || (startStr.equalsIgnoreCase("http") && endStr.equalsIgnoreCase(".png"))) {
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnFail(rsIDFail)
                        .showImageOnLoading(rsIDLoading)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .imageScaleType(ImageScaleType.NONE)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                ImageLoader.getInstance().displayImage(url, mUserPhoto, options);
            } else {
                mUserPhoto.setImageResource(rsIDFail);
            }
        } else {
            mUserPhoto.setImageResource(rsIDFail);
        }
    }

    /**
     * Relative-path counterpart of setHeadPortrait3: it prefixes the path as setHeadPortrait does
     * and shows rsIDFail for every rejected path.
     */
    public static void setHeadPortrait4(String imgUrl, ImageView mUserPhoto, int rsIDFail, int rsIDLoading) {
        if (!TextUtils.isEmpty(imgUrl) && imgUrl.contains(".")) {
            String endStr = imgUrl.substring(imgUrl.lastIndexOf("."), imgUrl.length());
            LogUtil.e(TAG, "endStr4: " + endStr);
            if (endStr.equalsIgnoreCase(".jpg") || endStr.equalsIgnoreCase(".png")) {
                String url = UrlUtil.URL + imgUrl;
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnFail(rsIDFail)
                        .showImageOnLoading(rsIDLoading)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .imageScaleType(ImageScaleType.NONE)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                ImageLoader.getInstance().displayImage(url, mUserPhoto, options);
            } else {
                mUserPhoto.setImageResource(rsIDFail);
            }
        } else {
            mUserPhoto.setImageResource(rsIDFail);
        }
    }

    /**
     * Glide variant with fallback ids; here the view comes before the url, unlike the Universal
     * Image Loader methods. The loaded drawable goes to a SimpleTarget that sets it on the view
     * itself, instead of Glide loading into the view directly.
     */
    public static void setHeadPortrait5(Context context, final ImageView mUserPhoto, String url, int rsIDFail, int rsIDLoading) {
        if (!TextUtils.isEmpty(url) && url.length() >= 4 && url.contains(".")) {
            String startStr = url.substring(0, 4);
            String endStr = url.substring(url.lastIndexOf("."), url.length());
            LogUtil.e(TAG, "startStr5: " + startStr);
            LogUtil.e(TAG, "endStr5: " + endStr);
            if ((startStr.equalsIgnoreCase("http") && endStr.equalsIgnoreCase(".jpg")) || (startStr.equalsIgnoreCase("http") && endStr.equalsIgnoreCase(".png"))) {
                // Glide.with(context) ties the request to that context's lifecycle.
                Glide.with(context).
                        load(url).placeholder(rsIDFail).error(rsIDLoading).into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        //下面方法可根据API修改
                        mUserPhoto.setImageDrawable(resource);
                    }
                });
            } else {
                mUserPhoto.setImageResource(rsIDFail);
            }

        } else {
            mUserPhoto.setImageResource(rsIDFail);
        }
    }

    /**
     * Same check and delivery as setHeadPortrait5, but with the default avatar resource; a
     * rejected link leaves the view unchanged.
     */
    public static void setHeadPortrait6(Context context, final ImageView mUserPhoto, String url) {
        if (!TextUtils.isEmpty(url) && url.length() >= 4 && url.contains(".")) {
            String startStr = url.substring(0, 4);
            String endStr = url.substring(url.lastIndexOf("."), url.length());
            LogUtil.e(TAG, "startStr6: " + startStr);
            LogUtil.e(TAG, "endStr6: " + endStr);
            if ((startStr.equalsIgnoreCase("http") && endStr.equalsIgnoreCase(".jpg")) || (startStr.equalsIgnoreCase("http") && endStr.equalsIgnoreCase(".png"))) {
                Glide.with(context).
                        load(url).placeholder(R.drawable.icon_user84).error(R.drawable.icon_user84).into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        //下面方法可根据API修改
                        mUserPhoto.setImageDrawable(resource);
                    }
                });
            }
        }
    }

    public static void setHeadPortrait7(Context context, final ImageView mUserPhoto, String url) {
        if (!TextUtils.isEmpty(url) && url.length() >= 4 && url.contains(".")) {
            String startStr = url.substring(0, 4);
            String endStr = url.substring(url.lastIndexOf("."), url.length());
            LogUtil.e(TAG, "startStr7: " + startStr);
            LogUtil.e(TAG, "endStr7: " + endStr);
            if ((startStr.equalsIgnoreCase("http") && endStr.equalsIgnoreCase(".jpg")) || (startStr.equalsIgnoreCase("http") && endStr.equalsIgnoreCase(".png"))) {
                // Adds HIGH priority and DiskCacheStrategy.ALL, which caches both the source data
                // and the transformed result, to the request setHeadPortrait6 builds.
                Glide.with(context).
                        load(url).
                        priority(Priority.HIGH).
                        diskCacheStrategy(DiskCacheStrategy.ALL).
                        placeholder(R.drawable.icon_user84).
                        error(R.drawable.icon_user84).into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        //下面方法可根据API修改
                        mUserPhoto.setImageDrawable(resource);
                    }
                });
            }
        }
    }

    /**
     * Rejects only empty or null text; any other string, with any scheme or extension, goes to
     * Glide, and DiskCacheStrategy.RESULT caches only the transformed result.
     */
    public static void setHeadPortrait8(Context context, final ImageView mUserPhoto, String url) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).
                    load(url).diskCacheStrategy(DiskCacheStrategy.RESULT).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    //下面方法可根据API修改
                    mUserPhoto.setImageDrawable(resource);
                }
            });
        }
    }

    public static boolean isPicture(String url) {
        boolean isPic = false;
        if (!TextUtils.isEmpty(url) && url.length() >= 4 && url.contains(".")) {
            String startStr = url.substring(0, 4);
            String endStr = url.substring(url.lastIndexOf("."), url.length());
            LogUtil.e(TAG, "isPicture start: " + startStr);
            LogUtil.e(TAG, "isPicture end: " + endStr);
            if ((startStr.equalsIgnoreCase("http") && endStr.equalsIgnoreCase(".jpg")) || (startStr.equalsIgnoreCase("http") && endStr.equalsIgnoreCase(".png"))) {
                LogUtil.e(TAG, "图片链接是 图片: ");
                isPic = true;
            } else {
                LogUtil.e(TAG, "图片链接 不是 图片: ");
            }
        } else {
            LogUtil.e(TAG, "图片链接 不是 图片: ");
        }
        return isPic;
    }
}
