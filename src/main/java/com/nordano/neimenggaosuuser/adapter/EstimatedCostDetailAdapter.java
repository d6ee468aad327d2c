/*
 * Lists the lines of an estimated fare, each row showing a charge name and its price as text. The
 * divider under a row is hidden for the last row only.
 */
package com.nordano.neimenggaosuuser.adapter;

import android.content.Context;
import android.view.View;

import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.bean.EstimatedCostDetailBean;
import com.nordano.utils.CommonAdapter;
import com.nordano.utils.ViewHolder;

import java.util.List;

public class EstimatedCostDetailAdapter extends CommonAdapter<EstimatedCostDetailBean> {
    public EstimatedCostDetailAdapter(Context context, List<EstimatedCostDetailBean> datas,
                                      int itemLayoutResId) {
        super(context, datas, itemLayoutResId);
    }


    @Override
    public void convert(ViewHolder viewHolder, EstimatedCostDetailBean item) {
        // 底部线条
        View line = viewHolder.getView(R.id.item_estimatedCost_bottomLine);

        viewHolder.setText(R.id.item_estimatedCost_name, item.getName())
                .setText(R.id.item_estimatedCost_price, String.valueOf(item.getPrice()));
        // With 4 items, only position 3 hides its line. The else branch always sets the line back
        // to visible, so a row never keeps a hidden line from an earlier bind.
        if (viewHolder.getPosition() == datas.size() - 1) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
    }
}
