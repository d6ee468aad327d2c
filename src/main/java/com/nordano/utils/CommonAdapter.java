/*
 * Base ListView adapter over a list. Each row is inflated from one layout and given a ViewHolder
 * that caches the row's views. The holder and the row's item are then passed to the subclass's
 * convert to bind.
 */
package com.nordano.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用的ListView适配器，子类只需在convert中绑定一行
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context context;
    /**
     * The list is read live in getCount and getItem, so changes to it appear after
     * notifyDataSetChanged.
     */
    protected List<T> datas;
    private int mItemLayoutResId;

    public CommonAdapter(Context context, List<T> datas, int itemLayoutResId) {
        this.context = context;
        this.datas = datas;
        this.mItemLayoutResId = itemLayoutResId;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // parent supplies layout params, but attachToRoot is false because the ListView adds
            // the row itself.
            convertView = LayoutInflater.from(context).inflate(mItemLayoutResId, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        // Recycled rows keep their old holder, so the position is set again on every bind.
        viewHolder.mPosition = position;
        convert(viewHolder, getItem(position));
        return convertView;
    }

    public abstract void convert(ViewHolder viewHolder, T item);
}
