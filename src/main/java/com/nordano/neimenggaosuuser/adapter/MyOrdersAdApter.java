/*
 * Binds the user's order list. Each row shows the relative use time, order type, start and end
 * addresses, order number and a driver photo. The state label and one of three detail blocks
 * depend on the order status. Status 7 shows the actual distance and amount and flags unpaid
 * orders in red. Status 8 shows the cancel time. Every other status shows the estimated distance,
 * time and cost. Each branch sets all four block rows, so a row bound earlier with another status
 * shows only its own block.
 */
package com.nordano.neimenggaosuuser.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.bean.MyOrderBean;
import com.nordano.utils.CommonAdapter;
import com.nordano.utils.ViewHolder;
import com.nordano.utils.CalendarUtil;
import com.nordano.utils.ImageLoaderUtil;
import com.nordano.utils.OrderStateAddTypeUtil;
import com.nordano.widget.CircleImageView;

import java.util.List;

public class MyOrdersAdApter extends CommonAdapter<MyOrderBean> {

    /**
     * Recomputed at the start of every convert from the order status through
     * OrderStateAddTypeUtil.
     */
    private String Orderstate;

    public MyOrdersAdApter(Context context, List<MyOrderBean> datas, int itemLayoutResId) {
        super(context, datas, itemLayoutResId);
    }


    @Override
    public void convert(ViewHolder viewHolder, MyOrderBean item) {
        Orderstate = OrderStateAddTypeUtil.orderState(item.getOrderstatus());
        // The use time is turned into display text by CalendarUtil.compareTime, not shown raw.
        viewHolder.setText(R.id.my_order_fragment_time, CalendarUtil.compareTime(item.getUsetime()))
                .setText(R.id.my_order_fragment_type, item.getOrdertypecaption())
                .setText(R.id.my_order_fragment_startaddress, item.getOnaddress())
                .setText(R.id.my_order_fragment_endaddress, item.getOffaddress())
                .setText(R.id.my_order_fragment_bh, item.getOrderno());
        CircleImageView user_photo = viewHolder.getView(R.id.user_photo);
       // A non-empty driver image is loaded through ImageLoaderUtil. Otherwise the default driver
       // drawable is set, so the photo never keeps an image from another order.
       if(!TextUtils.isEmpty(item.getDriverimg())){
           ImageLoaderUtil.setHeadPortrait2(item.getDriverimg(),user_photo);
       }
       else {
           user_photo.setImageResource(R.drawable.icon_sijinan70);
       }

        TextView state = viewHolder.getView(R.id.my_order_fragment_state);
        state.setText(item.getOrderstatuscaption());
        // Status 7 replaces the caption with 待付款 when paymentstatus is exactly "0". It also turns
        // the state and amount red. A null paymentstatus throws here.
        if (item.getOrderstatus()== 7) {
            TextView amount = viewHolder.getView(R.id.my_order_fragment_sjxc_je);
            amount.setText("￥" + item.getOrderamount());
            if(item.getPaymentstatus().equals("0")){
                state.setText("待付款");
                state.setTextColor(context.getResources().getColor(R.color.color_title2_F33333));
                amount.setTextColor(context.getResources().getColor(R.color.color_title2_F33333));
            }
            else {
                state.setTextColor(context.getResources().getColor(R.color.color_787878));
                amount.setTextColor(context.getResources().getColor(R.color.color_333333));
            }
            viewHolder.setVisibilityGone(R.id.my_order_fragment_yg_rl)
                    .setVisibilityGone(R.id.my_order_fragment_bh_rl)
                    .setVisibilityGone(R.id.my_order_fragment_qxsj_rl)
                    .setVisibilityVisible(R.id.my_order_fragment_sjxc_rl)
                    .setText(R.id.my_order_fragment_sjxc_gl, (Math.round(item.getMileage() / 100.00) / 10.00) + "公里/");

        } else if (item.getOrderstatus() == 8) {
            state.setTextColor(context.getResources().getColor(R.color.color_787878));
            viewHolder.setVisibilityGone(R.id.my_order_fragment_yg_rl)
                    .setVisibilityGone(R.id.my_order_fragment_bh_rl)
                    .setVisibilityGone(R.id.my_order_fragment_sjxc_rl)
                    .setVisibilityVisible(R.id.my_order_fragment_qxsj_rl)
                    .setText(R.id.my_order_fragment_qxsj, item.getCanceltime());
        } else {
            // Every other status shows the estimated distance, time and cost in red.
            state.setTextColor(context.getResources().getColor(R.color.color_title2_F33333));
            viewHolder.setVisibilityVisible(R.id.my_order_fragment_yg_rl)
                    .setVisibilityVisible(R.id.my_order_fragment_bh_rl)
                    .setVisibilityGone(R.id.my_order_fragment_qxsj_rl)
                    .setVisibilityGone(R.id.my_order_fragment_sjxc_rl)
                    .setText(R.id.my_order_fragment_lc, item.getEstimatedmileage() + "公里/")
                    .setText(R.id.my_order_fragment_sj, item.getEstimatedtime() + "分钟/")
                    .setText(R.id.my_order_fragment_je, "￥" + item.getEstimatedcost())
            ;
         }

    }
}
