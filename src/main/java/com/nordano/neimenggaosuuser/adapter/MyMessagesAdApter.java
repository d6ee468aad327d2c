/*
 * Shows refund messages: time, amount with a yuan sign, and a remark built from the order number
 * and the refund remark. Unread messages get a different background.
 */
package com.nordano.neimenggaosuuser.adapter;

import android.content.Context;

import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.bean.MyMessageBean;
import com.nordano.utils.CommonAdapter;
import com.nordano.utils.ViewHolder;

import java.util.List;

public class MyMessagesAdApter extends CommonAdapter<MyMessageBean> {
    public MyMessagesAdApter(Context context, List<MyMessageBean> datas, int itemLayoutResId) {
        super(context, datas, itemLayoutResId);
    }
    @Override
    public void convert(ViewHolder viewHolder, MyMessageBean item) {
        // getContent() must be non-null, since both the amount and the remark text read from it.
        viewHolder.setText(R.id.message_time, item.getTime())
                .setText(R.id.message_money, "￥"+item.getContent().getAmount())
                .setText(R.id.message_remark, "订单号【" + item.getContent().getOrderno() + "】复核退款，" + item.getContent().getRemark());
        // A newsstate of "0" gives a white background and any other value gives grey. A null
        // newsstate throws, because equals is called on it.
        if(item.getNewsstate().equals("0")){
            viewHolder.setBackgroundResource(R.id.message_li,R.color.color_FFFFFF);
        }else {
            viewHolder.setBackgroundResource(R.id.message_li,R.color.color_e4e4e4);
        }

    }
}
