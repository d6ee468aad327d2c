/*
 * Fills the main menu, setting each item's label from the bean's name and its icon from the bean's
 * image value.
 */
package com.nordano.neimenggaosuuser.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.bean.MenuBean;
import com.nordano.utils.CommonAdapter;
import com.nordano.utils.ViewHolder;

import java.util.List;

public class MainMenuAdapter extends CommonAdapter<MenuBean> {
    public MainMenuAdapter(Context context, List<MenuBean> datas, int itemLayoutResId) {
        super(context, datas, itemLayoutResId);
    }

    @Override
    public void convert(ViewHolder viewHolder, MenuBean item) {

        ImageView menuIcon = viewHolder.getView(R.id.use_item_menuIcon);
        TextView meneName = viewHolder.getView(R.id.use_item_menuName);

        meneName.setText(item.getNames());
        // getImages is passed straight to setImageResource, so it must hold a valid drawable
        // resource id.
        menuIcon.setImageResource(item.getImages());
    }
}
