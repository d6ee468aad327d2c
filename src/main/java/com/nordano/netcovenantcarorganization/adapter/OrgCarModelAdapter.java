/*
 * Feeds a RecyclerView with car models, one cell each. Every cell is a quarter of the screen wide
 * and 60 dp tall, and shows the model's logo loaded by Glide and the model's name. At most one
 * position is marked as selected, with a highlight text color and a visible check icon. setChecked
 * only stores the index, so the caller must notify the adapter for bound cells to rebind with the
 * new state.
 */
package com.nordano.netcovenantcarorganization.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.bean.CarModelBean;
import com.nordano.utils.DensityUtils;
import com.nordano.utils.ScreenUtils;

import java.util.List;

// 车型列表的 RecyclerView 适配器
public class OrgCarModelAdapter extends RecyclerView.Adapter<OrgCarModelAdapter.MyViewHolder> {

	private Context mContext;
	private List<CarModelBean> mList ;
	/**
	 * -1 means no model is selected, because no position is negative.
	 */
	private int checked = -1;

	public OrgCarModelAdapter(Context context, List<CarModelBean> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The view is inflated with a null parent, so the LayoutParams set below are what give the
		// cell its size.
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_carmodel, null);

		// 每个 Item 占屏幕宽度的四分之一
		int itemWidth = ScreenUtils.getScreenWidth(mContext) / 4;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, DensityUtils.dp2px(mContext, 60));
		view.setLayoutParams(layoutParams);
		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position) {
		// Stores the bound position on the view so it can be read back from the view alone.
		holder.itemView.setTag(position);

		CarModelBean carModelBean = mList.get(position);

		// The same drawable is shown while the logo loads and when loading fails, and dontAnimate
		// shows the result without a transition.
		Glide.with(mContext)
				.load(carModelBean.getLogo())
				.placeholder(R.drawable.btn_jinjixin)
				.error(R.drawable.btn_jinjixin)
				.dontAnimate()
				.into(holder.icon);

		holder.name.setText(mList.get(position).getName());

		// Both branches set the text color and the icon visibility, so a recycled holder never
		// keeps the selected look of an item it showed before.
		if (position == checked) {
			holder.name.setTextColor(mContext.getResources().getColor(R.color.color_title2_F33333));
			holder.checkedIcon.setVisibility(View.VISIBLE);
		} else {
			holder.name.setTextColor(mContext.getResources().getColor(R.color.color_333333));
			holder.checkedIcon.setVisibility(View.GONE);
		}

	}

	@Override
	public int getItemCount() {
		return mList.size() != 0 ? mList.size(): 0;
	}

	public static class MyViewHolder extends RecyclerView.ViewHolder {

		private LinearLayout layout;
		private ImageView checkedIcon;
		private ImageView icon;
		private TextView name;

		public MyViewHolder(View itemView) {
			super(itemView);
			layout = (LinearLayout) itemView.findViewById(R.id.carmodel_itemLayout);
			checkedIcon = (ImageView) itemView.findViewById(R.id.carModel_item_checkedIcon);
			icon = (ImageView) itemView.findViewById(R.id.carModel_item_icon);
			name = (TextView) itemView.findViewById(R.id.carModel_item_name);
		}
	}

	public void setChecked(int checked) {
		this.checked = checked;
	}
}
