/*
 * Lists cities under letter headers taken from each city's pinyin initial. When a row is bound,
 * its header is shown only if it is the first row or its initial differs from the row above, so
 * each run of equal initials gets one header. getPositionForSection finds the first row for a
 * letter, so a side index can jump to it.
 */
package com.nordano.neimenggaosuuser.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.bean.CityBean;
import com.nordano.utils.CommonAdapter;
import com.nordano.utils.ViewHolder;

import java.util.List;

/**
 * 城市列表的适配器
 */
public class ChooseCityAdapter extends CommonAdapter<CityBean> {


    public ChooseCityAdapter(Context context, List<CityBean> datas, int itemLayoutResId) {
        super(context, datas, itemLayoutResId);
    }

    @Override
    public void convert(ViewHolder holder, CityBean item) {
        LinearLayout tagLayout = holder.getView(R.id.chooseCity_item_tagLayout);
        TextView tag = holder.getView(R.id.chooseCity_item_tag);
        TextView cityName = holder.getView(R.id.chooseCity_item_cityName);
        int position = holder.getPosition();
        // 热点城市部分
        if (position == 0) {
            tagLayout.setVisibility(View.VISIBLE);
            tag.setText(item.getFistPinyin());
        } else {
            // Reads the previous item straight from the data list. For example, initials A, A, B
            // show headers on rows 0 and 2 and hide the header on row 1.
            String lastItemPinyin = datas.get(position - 1).getFistPinyin();
            // 除第一个item和首字母不同的item
            if (!TextUtils.equals(item.getFistPinyin(), lastItemPinyin)) {
                tagLayout.setVisibility(View.VISIBLE);
                tag.setText(item.getFistPinyin());
            } else {
                tagLayout.setVisibility(View.GONE);
                tag.setText(item.getFistPinyin());
            }
        }
        cityName.setText(item.getCityName());
    }

    /**
     * 根据城市拼音首字母选中item
     */
    public int getPositionForSection(char section) {
        // Scans from the top and returns the first index whose initial starts with the given char,
        // or -1 if none does. Each initial must be non-empty, or charAt(0) throws.
        for (int i = 0; i < getCount(); i++) {
            char firstChar = datas.get(i).getFistPinyin().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
}
