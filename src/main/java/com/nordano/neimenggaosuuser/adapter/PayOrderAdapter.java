/*
 * Lists payment options for an order, marking one chosen option by position and greying out the
 * rest. An option whose able flag is "false" shows 余额不足 after its name. setChecked stores the
 * chosen position, and convert compares each row's position with it.
 */
package com.nordano.neimenggaosuuser.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.bean.PayOrderBean;
import com.nordano.utils.CommonAdapter;
import com.nordano.utils.ViewHolder;

import java.util.List;

public class PayOrderAdapter extends CommonAdapter<PayOrderBean> {

    // 选中的方式 默认为-1 未选中
    private int checked = -1;

    public PayOrderAdapter(Context context, List<PayOrderBean> datas, int itemLayoutResId) {
        super(context, datas, itemLayoutResId);
    }

    @Override
    public void convert(ViewHolder viewHolder, PayOrderBean item) {
        ImageView icon = viewHolder.getView(R.id.item_payOrder_icon);
        TextView tv = viewHolder.getView(R.id.item_payOrder_name);
        // Only the exact string "false" adds the suffix. A null flag or any other value shows the
        // plain name.
        if (item.getAble() != null && item.getAble().equals("false")) {
            tv.setText(item.getPayname() + "(余额不足)");
        } else {
            tv.setText(item.getPayname());
        }
        // The chosen row gets the filled check and dark text, and every other row gets the empty
        // check and light grey text.
        if (viewHolder.getPosition() == checked) {
            icon.setImageResource(R.drawable.btn_gouxuan_pre);
            tv.setTextColor(context.getResources().getColor(R.color.color_333333));
        } else {
            icon.setImageResource(R.drawable.btn_gouxuan);
            tv.setTextColor(context.getResources().getColor(R.color.color_999999));
        }
    }

    /**
     * 设置选中的方式
     */
    public void setChecked(int checked) {
        // Setting -1 clears the choice. Rows update only when they are bound again.
        this.checked = checked;
    }
}
