/*
 * Binds the content titles inside one magazine subject. The row whose id matches `selectedId`
 * shows a check mark and blue text, and every other row is reset to the plain look.
 */
package com.milelia.gameplatform.module.news.adapter;

import android.view.View;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.core.news.holder.SubTitleViewHolder;
import com.milelia.gameplatform.module.news.model.MagazineSubjectsModel;

import java.util.List;

public class SubTitleAdapter extends BaseAdapter<MagazineSubjectsModel.DataBean.SubjectListBean.ContentTitlesBean, SubTitleViewHolder> {

	private int selectedId;

	public SubTitleAdapter(List<MagazineSubjectsModel.DataBean.SubjectListBean.ContentTitlesBean> list, int selectedId) {
		super(list);
		this.selectedId = selectedId;
	}

	@Override
	public SubTitleViewHolder createDelegate(int viewType) {
		return new SubTitleViewHolder();
	}

	@Override
	public void bindItem(SubTitleViewHolder holder, final MagazineSubjectsModel.DataBean.SubjectListBean.ContentTitlesBean model, int position) {
		holder.titleView.setText(model.title);
		// Only rows with exactly this id are marked; rows are reset in the else branch because
		// views get reused.
		if (selectedId == model.id) {
			holder.checkView.setVisibility(View.VISIBLE);
			holder.titleView.setTextColor(context.getResources().getColor(R.color.blue_color_4));
		} else {
			holder.checkView.setVisibility(View.GONE);
			holder.titleView.setTextColor(context.getResources().getColor(R.color.main_text_color));
		}

	}

	/**
	 * Stores the id only; the change shows once the rows are bound again, for example through
	 * `setData` in `CatalogAdapter`.
	 */
	public void setSelectedId(int selectedId) {
		this.selectedId = selectedId;
	}
}
