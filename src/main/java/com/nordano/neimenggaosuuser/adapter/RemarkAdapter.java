/*
 * Turns a list of remark strings into list rows, each drawn as "+ " plus the remark in a text
 * view. Each row gets a checked or a normal background and text colour, chosen from a map of row
 * positions to booleans. The owner supplies that map through setCheckedItem, and convert reads it
 * each time a row is bound. Rows already on screen keep their old style until the list binds them
 * again.
 */
package com.nordano.neimenggaosuuser.adapter;

import android.content.Context;
import android.widget.TextView;

import com.nordano.neimenggaosuuser.R;
import com.nordano.utils.CommonAdapter;
import com.nordano.utils.ViewHolder;

import java.util.HashMap;
import java.util.List;

public class RemarkAdapter extends CommonAdapter<String> {

    /**
     * Maps row position to checked state. A missing key and a false value both give the normal
     * style, so only true entries change how a row looks.
     */
    private HashMap<Integer,Boolean> checkedMap=new HashMap<Integer,Boolean>();

    public RemarkAdapter(Context context, List<String> datas, int itemLayoutResId) {
        super(context, datas, itemLayoutResId);
    }

    @Override
    public void convert(ViewHolder viewHolder, String item) {
        TextView tv= (TextView) viewHolder.getView(R.id.item_remar_tv);

        int position = viewHolder.getPosition();
        // The key is the holder's position, so the map must use the same row positions; for
        // example {2=true} highlights only the third row.
        if(checkedMap.containsKey(position)){
            boolean ischeck = checkedMap.get(position);
            if(ischeck){
                tv.setBackgroundResource(R.drawable.shape_rectangle_checked);
                tv.setTextColor(context.getResources().getColor(R.color.color_title2_F33333));
            }else{
                tv.setBackgroundResource(R.drawable.shape_rectangle_nomal);
                tv.setTextColor(context.getResources().getColor(R.color.color_333333));
            }
        }else {
            tv.setBackgroundResource(R.drawable.shape_rectangle_nomal);
            tv.setTextColor(context.getResources().getColor(R.color.color_333333));
        }
        tv.setText("+ "+item);

    }

    /**
     * Stores the caller's map by reference, without copying it, so later edits the caller makes to
     * that same map are seen by convert.
     */
    public void setCheckedItem(HashMap<Integer,Boolean> checkedMap){
        this.checkedMap=checkedMap;
    }
}
