/*
 * Binds index entries as fixed-width tiles, each showing a cover image and a name. The cover comes
 * either from a local drawable or from a resized remote image.
 */
package com.milelia.gameplatform.module.news.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.calnelor.baselib.util.ScreenUtil;
import com.milelia.gameplatform.core.news.holder.IndexViewHolder;
import com.milelia.gameplatform.utils.DensityUtil;
import com.milelia.gameplatform.module.crowdfunding.model.BannelData;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.util.List;

public class IndexAdapter  extends BaseAdapter<BannelData, IndexViewHolder> {

	public IndexAdapter(List<BannelData> list) {
		super(list);
	}

	@Override
	public IndexViewHolder createDelegate(int viewType) {
		return new IndexViewHolder();
	}

	@Override
	public void bindItem(IndexViewHolder holder, final BannelData model, int position) {
		ViewGroup.LayoutParams params =  holder.imageContainer.getLayoutParams();
		// Each tile takes a fifth of the screen width, so five fit across; on a 1080 px screen
		// that is 216 px.
		params.width = ScreenUtil.screenWidth / 5;
		holder.imageContainer.setLayoutParams(params);
		// With no cover URL, `id` is used directly as a drawable resource id.
		if (TextUtils.isEmpty(model.cover)) {
			holder.coverView.setImageResource(model.id);
		} else {
			// The query string asks the image host for a copy 27 dp wide, which is 81 px at 3x
			// density.
			ImageLoader.loadImage(context, model.cover + "?x-oss-process=image/resize,w_" + DensityUtil.dp2px(27), holder.coverView);
		}
		holder.titleView.setText(model.name);
	}
}
