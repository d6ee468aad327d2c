/*
 * Fills each row of the pick-up or drop-off place list from a POIInfoBean, using the row layout id
 * handed to the constructor. The POI's name goes into the bookingaddress text and its address into
 * the orderadderss text. View lookup and row reuse are left to CommonAdapter and its ViewHolder.
 */
package com.nordano.neimenggaosuuser.adapter;

import android.content.Context;
import android.widget.TextView;

import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.bean.POIInfoBean;
import com.nordano.utils.CommonAdapter;
import com.nordano.utils.ViewHolder;

import java.util.List;

/**
 * 选择上下车地点的adapter
 */
public class ChooseAddressAdapter extends CommonAdapter<POIInfoBean> {
    public ChooseAddressAdapter(Context context, List<POIInfoBean> datas, int itemLayoutResId) {
        super(context, datas, itemLayoutResId);
    }

    @Override
    public void convert(ViewHolder viewHolder, POIInfoBean item) {
        TextView bookingaddress = viewHolder.getView(R.id.bookingaddress);
        TextView orderadderss = viewHolder.getView(R.id.orderadderss);
        bookingaddress.setText(item.getName());
        orderadderss.setText(item.getAddress());
    }
}
