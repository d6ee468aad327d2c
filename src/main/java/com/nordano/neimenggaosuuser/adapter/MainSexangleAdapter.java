/*
 * Turns a list of names into centred TextViews, each drawn over a red outlined hexagon. getView
 * builds a new path, drawable and TextView on every call. Sizes come from the screen density, so
 * the stroke and padding look the same across devices.
 */
package com.nordano.neimenggaosuuser.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 用车规则中一个公司的车型：每个车型名称一个六边形格子（CustomListView 的适配器）
 */
public class MainSexangleAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mNames;

    public MainSexangleAdapter(Context context, List<String> names) {
        mContext = context;
        mNames = names;
    }

    @Override
    public int getCount() {
        return mNames.size();
    }

    @Override
    public Object getItem(int position) {
        return mNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Converts dp to pixels; at density 2, the 24 and 10 dp paddings become 48 and 20 px, and
        // the stroke becomes 2 px.
        float density = mContext.getResources().getDisplayMetrics().density;
        // 横放的六边形边框
        Path path = new Path();
        // The points lie in a 4 by 2 box, (1,0),(3,0),(4,1),(3,2),(1,2),(0,1), which gives flat
        // top and bottom edges with points at the left and right.
        path.moveTo(1, 0);
        path.lineTo(3, 0);
        path.lineTo(4, 1);
        path.lineTo(3, 2);
        path.lineTo(1, 2);
        path.lineTo(0, 1);
        path.close();
        // PathShape's standard size of 4 by 2 matches the path box, so the hexagon is scaled to
        // whatever bounds the TextView gives its background.
        ShapeDrawable sexangle = new ShapeDrawable(new PathShape(path, 4, 2));
        sexangle.getPaint().setColor(0xFFF33333);
        sexangle.getPaint().setStyle(Paint.Style.STROKE);
        // The STROKE style draws only the outline, one dp wide, and leaves the inside unfilled.
        sexangle.getPaint().setStrokeWidth(density);

        TextView tv = new TextView(mContext);
        tv.setText(mNames.get(position));
        tv.setTextColor(0xFF333333);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setGravity(Gravity.CENTER);
        tv.setBackground(sexangle);
        tv.setPadding((int) (24 * density), (int) (10 * density), (int) (24 * density), (int) (10 * density));
        return tv;
    }
}
