/*
 * Binds magazine issues, each with a name, a date line and a cover image.
 */
package com.milelia.gameplatform.module.news.adapter;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.calnelor.baselib.util.ScreenUtil;
import com.milelia.gameplatform.core.news.holder.MagazineViewHolder;
import com.milelia.gameplatform.utils.DensityUtil;
import com.milelia.gameplatform.module.news.model.MagazineModel;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.support.util.time.TimeUtils;

import java.util.Date;
import java.util.List;

public class MagazineAdapter  extends BaseAdapter<MagazineModel, MagazineViewHolder> {

	public MagazineAdapter(List<MagazineModel> list) {
		super(list);
	}

	@Override
	public MagazineViewHolder createDelegate(int viewType) {
		return new MagazineViewHolder();
	}

	@Override
	public void bindItem(MagazineViewHolder holder, final MagazineModel model, int position) {
		holder.titleView.setText(model.name);

		Date date = TimeUtils.stringToDate(model.published_at);
		// The `published_at` string is parsed and reformatted as `yyyy-MM-dd`, then followed by
		// the issue number.
		holder.dateView.setText(TimeUtils.dateToString(date, "yyyy-MM-dd") + " 总期" + model.issue);

		// Passes 5 dp, a width of the screen minus 100 dp and half the screen height; on a 1080 px
		// screen at 3x density the width is 1080 − 300 = 780 px.
		ImageLoader.loadImageWithSize(context, model.cover, holder.coverView,
				DensityUtil.dp2px(5),
				ScreenUtil.screenWidth - DensityUtil.dp2px(100), (int) (ScreenUtil.screenHeight * 0.5));
	}
}
