/*
 * Renders each leasing company as a row with its name and a checkbox icon. The selected drawable
 * appears only on the row whose position equals the stored checked index, and every other row gets
 * the plain drawable. setChecked only stores the index and causes no redraw by itself.
 */
package com.nordano.netcovenantcarorganization.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.nordano.neimenggaosuuser.R;
import com.nordano.netcovenantcarorganization.bean.LeasingCompanyBean;
import com.nordano.utils.CommonAdapter;
import com.nordano.utils.ViewHolder;

import java.util.List;

public class LeasingCompanyAdapter extends CommonAdapter<LeasingCompanyBean> {

    /**
     * -1 matches no position, so no row starts out checked.
     */
    private int checked = -1;

    public LeasingCompanyAdapter(Context context, List<LeasingCompanyBean> datas, int itemLayoutResId) {
        super(context, datas, itemLayoutResId);
    }

    @Override
    public void convert(ViewHolder holder, LeasingCompanyBean t) {
        holder.setText(R.id.item_companyName, t.getName());

        ImageView icon = (ImageView) holder.getView(R.id.item_company_icon);

        if (holder.getPosition() == checked) {
            icon.setImageResource(R.drawable.btn_gouxuan_pre);
        } else {
            icon.setImageResource(R.drawable.btn_gouxuan);
        }
    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }
}
