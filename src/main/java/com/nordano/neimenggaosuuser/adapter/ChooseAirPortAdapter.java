/*
 * Shows a list of airports, setting only each row's name text from the AirPortBean through the
 * shared CommonAdapter row setup.
 */
package com.nordano.neimenggaosuuser.adapter;

import android.content.Context;

import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.bean.AirPortBean;
import com.nordano.utils.CommonAdapter;
import com.nordano.utils.ViewHolder;

import java.util.List;

public class ChooseAirPortAdapter extends CommonAdapter<AirPortBean> {
    public ChooseAirPortAdapter(Context context, List<AirPortBean> datas, int itemLayoutResId) {
        super(context, datas, itemLayoutResId);
    }

    @Override
    public void convert(ViewHolder viewHolder, AirPortBean item) {
        // No other field of the bean is shown, and the row layout comes from the id passed to the
        // constructor.
        viewHolder.setText(R.id.item_chooseAriPort_name, item.getName());
    }
}
