/*
 * Binds project update rows with a rounded cover image, an update number, a time and a title, plus
 * a divider between rows and a row tap forwarded by position to an OnItemClickListener.
 */
package com.milelia.gameplatform.module.crowdfunding.adapter;

import android.view.View;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.calnelor.baselib.util.AppConfig;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.crowdfunding.holder.CrowdUpdateViewHolder;
import com.milelia.gameplatform.module.crowdfunding.model.UpdateItemData;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.view.OnItemClickListener;

import java.util.List;

public class CrowdUpdateAdapter extends BaseAdapter<UpdateItemData, CrowdUpdateViewHolder> {

    private OnItemClickListener clickListener;

    public CrowdUpdateAdapter(List<UpdateItemData> dataList) {
        super(dataList);
    }

    @Override
    public CrowdUpdateViewHolder createDelegate(int viewType) {
        return new CrowdUpdateViewHolder();
    }

    @Override
    public void bindItem(CrowdUpdateViewHolder hodler, UpdateItemData item, int position) {
        // Covers are requested at the screen width minus 30 dp and drawn with a corner radius of
        // dp2px(10).
        int width = AppConfig.screenWidth - AppUtils.dp2px(30.0F);

        String url = item.cover + "?x-oss-process=image/resize,w_" + width;
        ImageLoader.loadRoundedImage(context, url, hodler.ivProjectCover,AppUtils.dp2px(10.0F));
        // number is substituted for the literal %s in the update_project_count template.
        hodler.tvUpdateCount.setText(context.getString(R.string.update_project_count).replace("%s", item.number));
        hodler.tvUpdateTime.setText(item.created_at);
        hodler.tvUpdateTitle.setText(item.title);
        // Every row except the last shows the divider line; both branches run so that a recycled
        // holder that was last gets its line back.
        if (position != getItemCount() - 1) {
            hodler.line.setVisibility(View.VISIBLE);
        } else {
            hodler.line.setVisibility(View.GONE);
        }
        // setClickListener has to be called before rows can be tapped.
        hodler.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(position);
            }
        });
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
