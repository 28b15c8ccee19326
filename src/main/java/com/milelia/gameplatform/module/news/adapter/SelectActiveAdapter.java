/*
 * Binds activity cards, each with a formatted date, a title, a description and a rounded cover
 * image.
 */
package com.milelia.gameplatform.module.news.adapter;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.calnelor.baselib.util.ScreenUtil;
import com.milelia.gameplatform.core.news.holder.SelectActiveViewHolder;
import com.milelia.gameplatform.utils.DensityUtil;
import com.milelia.gameplatform.module.news.model.ActiveModel;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.support.util.time.TimeUtils;

import java.util.List;

public class SelectActiveAdapter  extends BaseAdapter<ActiveModel, SelectActiveViewHolder> {

	public SelectActiveAdapter(List<ActiveModel> list) {
		super(list);
	}

	@Override
	public SelectActiveViewHolder createDelegate(int viewType) {
		return new SelectActiveViewHolder();
	}

	@Override
	public void bindItem(SelectActiveViewHolder holder, final ActiveModel model, int position) {
		// `add_time` is parsed and then formatted again by `TimeUtils` before it is shown.
		holder.dateView.setText(TimeUtils.formatTime(TimeUtils.parseTime(model.add_time)));
		holder.titleView.setText(model.title);
		holder.describeView.setText(model.describe);
		// Asks for a cover as wide as the screen minus 60 dp, with 3 dp rounded corners; on a 1080
		// px screen at 3x density that is 1080 − 180 = 900 px.
		ImageLoader.loadRoundedImage(context, model.cover + "?x-oss-process=image/resize,w_" + (ScreenUtil.screenWidth - DensityUtil.dp2px(60)),
				holder.coverView, DensityUtil.dp2px(3));
	}
}
