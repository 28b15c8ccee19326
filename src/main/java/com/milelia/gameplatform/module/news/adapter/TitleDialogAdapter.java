/*
 * Binds the plain-string titles of a dialog. The title equal to `selectedTitle` gets the blue text
 * color, and a divider separates each row from the next one.
 */
package com.milelia.gameplatform.module.news.adapter;

import android.view.View;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.core.news.holder.TitleDialogViewHolder;

import java.util.List;

public class TitleDialogAdapter  extends BaseAdapter<String, TitleDialogViewHolder> {

	private String selectedTitle;

	public TitleDialogAdapter(List<String> list, String selectedTitle) {
		super(list);
		this.selectedTitle = selectedTitle;
	}

	@Override
	public TitleDialogViewHolder createDelegate(int viewType) {
		return new TitleDialogViewHolder();
	}

	@Override
	public void bindItem(TitleDialogViewHolder holder, final String model, int position) {
		holder.titleView.setText(model);
		// The match is exact string equality with the title given to the constructor.
		if (selectedTitle.equals(model)) {
			holder.titleView.setTextColor(context.getResources().getColor(R.color.blue_color_1));
		} else {
			holder.titleView.setTextColor(context.getResources().getColor(R.color.main_text_color));
		}
		// The divider is hidden on the last row; a one-item list is also its own last row. With
		// three titles, only positions 0 and 1 show a divider.
		if (dataList.size() == 1) {
			holder.dividerView.setVisibility(View.GONE);
		} else if (position == dataList.size() - 1) {
			holder.dividerView.setVisibility(View.GONE);
		} else {
			holder.dividerView.setVisibility(View.VISIBLE);
		}
	}
}
