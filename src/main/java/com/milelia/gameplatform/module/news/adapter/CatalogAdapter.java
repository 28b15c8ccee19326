/*
 * Binds magazine subjects, each with a title and a nested vertical list of content titles drawn by
 * `SubTitleAdapter`. The selected content id is passed down to every child adapter. A tap on a
 * child row is reported upward as that row's id through `OnTitleSelectedListener`.
 */
package com.milelia.gameplatform.module.news.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.calnelor.baselib.adapter.OnItemClickListener;
import com.milelia.gameplatform.core.news.holder.CatalogViewHolder;
import com.milelia.gameplatform.module.news.model.MagazineSubjectsModel;

import java.util.List;

public class CatalogAdapter  extends BaseAdapter<MagazineSubjectsModel.DataBean.SubjectListBean, CatalogViewHolder> {

	private OnTitleSelectedListener listener;

	/**
	 * Id of the highlighted content title; it is passed to each child adapter when that row is
	 * bound.
	 */
	private int selectedId;

	public CatalogAdapter(List<MagazineSubjectsModel.DataBean.SubjectListBean> list, int selectedId) {
		super(list);
		this.selectedId = selectedId;
	}

	@Override
	public CatalogViewHolder createDelegate(int viewType) {
		return new CatalogViewHolder();
	}

	@Override
	public void bindItem(CatalogViewHolder holder, final MagazineSubjectsModel.DataBean.SubjectListBean model, int position) {
		holder.titleView.setText(model.name);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		holder.recyclerView.setLayoutManager(linearLayoutManager);

		// A recycled holder keeps its child adapter, so it is created only on the first bind and
		// refreshed on later ones.
		if (holder.recyclerView.getAdapter() == null) {
			SubTitleAdapter adapter = new SubTitleAdapter(model.content_titles, selectedId);
			holder.recyclerView.setAdapter(adapter);
			adapter.setOnItemClickListener(new OnItemClickListener<MagazineSubjectsModel.DataBean.SubjectListBean.ContentTitlesBean>() {
				@Override
				public void onItemClick(MagazineSubjectsModel.DataBean.SubjectListBean.ContentTitlesBean bean, int position) {
					// The field is read at tap time, so a listener set after binding still
					// receives taps.
					if (listener != null) {
						listener.onSelected(bean.id);
					}
				}
			});
		} else {
			((SubTitleAdapter)(holder.recyclerView.getAdapter())).setSelectedId(selectedId);
			((SubTitleAdapter)(holder.recyclerView.getAdapter())).setData(model.content_titles);
		}
		// Lets the nested list move with the outer list instead of scrolling by itself.
		holder.recyclerView.setNestedScrollingEnabled(false);
	}

	public void setListener(OnTitleSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * Only stores the id; rows show it after they are bound again.
	 */
	public void setSelectedId(int selectedId) {
		this.selectedId = selectedId;
	}

	public interface OnTitleSelectedListener {
		void onSelected(int id);
	}
}
