/*
 * Binds month labels as a single-choice row of items. Each item's `selected` flag drives the
 * highlight on both its title and its indicator, and a tap moves the selection to the tapped item.
 */
package com.milelia.gameplatform.module.news.adapter;

import android.view.View;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.core.news.holder.MagazineMonthViewHolder;
import com.milelia.gameplatform.module.news.model.MagazineMonthModel;

import java.util.List;

public class MagazineMonthAdapter extends BaseAdapter<MagazineMonthModel, MagazineMonthViewHolder> {

	public MagazineMonthAdapter(List<MagazineMonthModel> list) {
		super(list);
	}

	@Override
	public MagazineMonthViewHolder createDelegate(int viewType) {
		return new MagazineMonthViewHolder();
	}

	@Override
	public void bindItem(MagazineMonthViewHolder holder, final MagazineMonthModel model, int position) {
		holder.titleView.setText(model.text);
		// Both states are set explicitly, so a recycled view never keeps the highlight of an
		// earlier item.
		if (model.selected) {
			holder.titleView.setSelected(true);
			holder.indicatorView.setSelected(true);
		} else {
			holder.titleView.setSelected(false);
			holder.indicatorView.setSelected(false);
		}

		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears every other item and marks only the tapped position, so exactly one item
				// stays selected; `position` is the one captured when the row was bound.
				for(int i = 0; i < dataList.size(); i++) {
					if (i != position) {
						dataList.get(i).selected = false;
						dataList.set(i, dataList.get(i));
						continue;
					}
					dataList.get(i).selected = true;
					dataList.set(i, dataList.get(i));
				}
				// Rebinds all rows, because the old selection may be anywhere in the list.
				notifyDataSetChanged();
			}
		});
	}
}
