/*
 * Shows frequently used addresses: a title, an address line and an icon picked from a string
 * address type. Type "0" shows the home icon and "1" the office icon. Type "2" hides the icon but
 * keeps its space, so the text stays aligned with other rows.
 */
package com.nordano.neimenggaosuuser.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.bean.MostAddressBean;
import com.nordano.utils.CommonAdapter;
import com.nordano.utils.ViewHolder;

import java.util.List;

public class MostAddressAdapter extends CommonAdapter<MostAddressBean>{
    public MostAddressAdapter(Context context, List<MostAddressBean> datas, int itemLayoutResId) {
        super(context, datas, itemLayoutResId);
    }
    @Override
    public void convert(ViewHolder viewHolder, MostAddressBean item) {
        TextView bookingaddress = viewHolder.getView(R.id.bookingaddress);
        TextView orderadderss = viewHolder.getView(R.id.orderadderss);
        ImageView icon = viewHolder.getView(R.id.mostAddressIcon);
        bookingaddress.setText(item.getTitle());
        orderadderss.setText(item.getAddress());
        // The type is compared as a string. A value outside "0" to "2" leaves the icon as it was,
        // and a null type throws NullPointerException, because a switch on a String calls
        // hashCode.
        switch (item.getAddresstype()){
            case "0":
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(R.drawable.icon_home);
                break;
            case "1":
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(R.drawable.icon_office);
                break;
            case "2":
                icon.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
