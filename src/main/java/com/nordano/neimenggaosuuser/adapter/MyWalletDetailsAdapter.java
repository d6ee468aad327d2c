/*
 * Lists wallet transactions with name, time and a signed, coloured amount. The bean's type decides
 * the sign and colour. dealmoney formats the amount with two decimals.
 */
package com.nordano.neimenggaosuuser.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.bean.MyWalletDetailsBean;
import com.nordano.utils.CommonAdapter;
import com.nordano.utils.ViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class MyWalletDetailsAdapter extends CommonAdapter<MyWalletDetailsBean> {
    public MyWalletDetailsAdapter(Context context, List<MyWalletDetailsBean> datas, int itemLayoutResId) {
        super(context, datas, itemLayoutResId);
    }

    @Override
    public void convert(ViewHolder viewHolder, MyWalletDetailsBean item) {
        viewHolder.setText(R.id.dealname, item.getDealname())
                .setText(R.id.dealtime, item.getDealtime());

        // A null or empty type leaves the amount text and colour unset for this row.
        if (!TextUtils.isEmpty(item.getType())) {
            // Type "3" is shown as a red "+" amount; every other non-empty type is a green "-"
            // amount. For example, type "3" with 5 gives "+5.00", and type "1" with 12.3 gives
            // "-12.30".
            if (item.getType().equals("3")) {
                viewHolder.setTextColor(R.id.dealmoney,context.getResources().getColor(R.color.color_title2_F33333));
                viewHolder.setText(R.id.dealmoney,"+"+dealmoney(item.getDealmoney()));
            } else {
                viewHolder.setTextColor(R.id.dealmoney,context.getResources().getColor(R.color.color_53ae2b));
                viewHolder.setText(R.id.dealmoney,"-"+dealmoney(item.getDealmoney()));

            }
        }
    }
    /**
     * Exactly two decimals and no grouping separators. Example: 5 gives "5.00" and 1234.56 gives
     * "1234.56".
     */
    private String dealmoney(double money){
        DecimalFormat df = new DecimalFormat("###0.00");
        return df.format(money);
    }
}
