/*
 * Lists payment methods with a name, an icon picked by method id, and a check mark on one selected
 * row. The selected row is kept as a position in checked. setChecked changes it, and convert
 * compares each row's position against it.
 */
package com.nordano.neimenggaosuuser.adapter;

import android.content.Context;

import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.bean.PayinfoBean;
import com.nordano.utils.CommonAdapter;
import com.nordano.utils.ViewHolder;

import java.util.List;

/**
 * 支付方式符合页面的适配器
 */
public class PayInfoAdapter extends CommonAdapter<PayinfoBean> {

    /**
     * -1 matches no row, since positions start at 0, so nothing is checked until setChecked is
     * called.
     */
    private int checked = -1;

    public PayInfoAdapter(Context context, List<PayinfoBean> datas, int itemLayoutResId) {
        super(context, datas, itemLayoutResId);
    }


    @Override
    public void convert(ViewHolder viewHolder, PayinfoBean item) {

        viewHolder.setText(R.id.pay_text, item.getType());
        // Ids "1", "2" and "3" pick their icons. Any other id leaves the image untouched, and a
        // null id throws in the String switch.
        switch (item.getId()) {
            case "1":
                viewHolder.setImageResource(R.id.pay_image, R.drawable.icon_zhifubao);
                break;
            case "2":
                viewHolder.setImageResource(R.id.pay_image, R.drawable.icon_wechat);
                break;
            case "3":
                viewHolder.setImageResource(R.id.pay_image, R.drawable.icon_money);
                break;
            default:
                break;
        }
        // Every row sets one of the two check images, so a row that lost the selection is redrawn
        // unchecked.
        if (viewHolder.getPosition() == checked) {
            viewHolder.setImageResource(R.id.selected, R.drawable.btn_gouxuan_pre);
        } else {
            viewHolder.setImageResource(R.id.selected, R.drawable.btn_gouxuan);
        }
    }

    /**
     * 根据被选中的位置进行item的选中
     */
    public void setChecked(int checked) {
        // Only stores the position. Rows show the change only when they are bound again.
        this.checked = checked;
    }

}
