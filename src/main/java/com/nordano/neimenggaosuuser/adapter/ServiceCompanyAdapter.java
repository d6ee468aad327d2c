/*
 * Binds each leasing company bean to a row by writing its name into one text view. No other field
 * of the bean is shown, and the adapter keeps no state of its own.
 */
package com.nordano.neimenggaosuuser.adapter;

import android.content.Context;

import com.nordano.neimenggaosuuser.R;
import com.nordano.netcovenantcarorganization.bean.LeasingCompanyBean;
import com.nordano.utils.CommonAdapter;
import com.nordano.utils.ViewHolder;

import java.util.List;

public class ServiceCompanyAdapter extends CommonAdapter<LeasingCompanyBean> {

    public ServiceCompanyAdapter(Context context, List<LeasingCompanyBean> datas, int itemLayoutResId) {
        super(context, datas, itemLayoutResId);
    }

    @Override
    public void convert(ViewHolder viewHolder, LeasingCompanyBean item) {

        // The name is passed on without any check, so whatever the bean holds, null included, goes
        // to setText as it is.
        viewHolder.setText(R.id.item_serviceCompanyTv,item.getName());

    }
}
