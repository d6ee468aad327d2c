/*
 * Adapter for MyContributionBean rows built on CommonAdapter. Rows are inflated from the layout id
 * given to the constructor, and convert sets no view content.
 */
package com.nordano.neimenggaosuuser.adapter;

import android.content.Context;

import com.nordano.neimenggaosuuser.bean.MyContributionBean;
import com.nordano.utils.CommonAdapter;
import com.nordano.utils.ViewHolder;

import java.util.List;

public class MyContributionAdapter extends CommonAdapter<MyContributionBean> {
    public MyContributionAdapter(Context context, List<MyContributionBean> datas, int itemLayoutResId) {
        super(context, datas, itemLayoutResId);
    }
    @Override
    public void convert(ViewHolder viewHolder, MyContributionBean item) {

    }
}
