/*
 * Rotates a bitmap by building a rotation matrix and drawing the pixels through it into a new
 * bitmap.
 */
package com.nordano.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 图片工具类
 */
public class BitmapUtil {

    /**
     * 将图片旋转degrees度(顺时针)
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // filter=true smooths the resampled pixels; at 90 or 270 degrees the result has width and
        // height swapped.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
