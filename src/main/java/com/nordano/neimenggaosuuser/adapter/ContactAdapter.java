/*
 * Shows contacts, with each row's name and phone text set from a ContactBean. The two setText
 * calls are chained, since each returns the holder.
 */
package com.nordano.neimenggaosuuser.adapter;

import android.content.Context;

import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.bean.ContactBean;
import com.nordano.utils.CommonAdapter;
import com.nordano.utils.ViewHolder;

import java.util.List;

public class ContactAdapter extends CommonAdapter<ContactBean> {
    public ContactAdapter(Context context, List<ContactBean> datas, int itemLayoutResId) {
        super(context, datas, itemLayoutResId);
    }

    @Override
    public void convert(ViewHolder viewHolder, ContactBean item) {
        viewHolder.setText(R.id.item_contactName,item.getName())
        .setText(R.id.item_contactPhone,item.getPhone());
    }
}
