/*
 * Lists city names for the notification city picker. Each plain string is set as one row's text.
 */
package com.nordano.neimenggaosuuser.adapter;

import android.content.Context;

import com.nordano.neimenggaosuuser.R;
import com.nordano.utils.CommonAdapter;
import com.nordano.utils.ViewHolder;

import java.util.List;

/**
 * 选择通知城市的适配器
 */
public class NotifyChooseCityAdapter extends CommonAdapter<String> {

    public NotifyChooseCityAdapter(Context context, List<String> datas, int itemLayoutResId) {
        super(context, datas, itemLayoutResId);
    }

    @Override
    public void convert(ViewHolder holder, String s) {
        holder.setText(R.id.item_checkCityName, s);
    }
}
