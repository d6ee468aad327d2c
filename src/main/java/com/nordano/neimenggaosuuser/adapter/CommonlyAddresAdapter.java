/*
 * Binds saved addresses to rows: the title and address text come from the bean, and an icon is
 * picked from the address type. Type 0 shows the home icon and type 1 shows the office icon.
 */
package com.nordano.neimenggaosuuser.adapter;

import android.content.Context;

import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.bean.CommonlyAddressBean;
import com.nordano.utils.CommonAdapter;
import com.nordano.utils.ViewHolder;

import java.util.List;

public class CommonlyAddresAdapter extends CommonAdapter<CommonlyAddressBean> {
    public CommonlyAddresAdapter(Context context, List<CommonlyAddressBean> datas, int itemLayoutResId) {
        super(context, datas, itemLayoutResId);
    }
    @Override
    public void convert(ViewHolder viewHolder, CommonlyAddressBean item) {

        viewHolder.setText(R.id.title,item.getTitle())
                 .setText(R.id.address,item.getAddress());

        // Any other type sets no image, so the icon view keeps whatever it showed before.
        switch (item.getAddresstype()){
            case 0:
                viewHolder.setImageResource(R.id.address_img,R.drawable.icon_home);
                break;
            case 1:
                viewHolder.setImageResource(R.id.address_img,R.drawable.icon_office);
                break;
        }

    }
}
