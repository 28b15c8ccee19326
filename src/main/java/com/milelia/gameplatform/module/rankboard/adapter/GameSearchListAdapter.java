/*
 * Binds search-result games into numbered rows. Each row shows the name, a rounded icon, the type,
 * the score rounded to one decimal, the player and time ranges, an optional tag, and a rank taken
 * from the row's adapter position rather than from the data.
 */
package com.milelia.gameplatform.module.rankboard.adapter;

import android.text.TextUtils;
import android.view.View;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.adapter.item.AttentionSortHolder;
import com.milelia.gameplatform.module.rankboard.model.GameComplexSearchModel;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.math.BigDecimal;
import java.util.List;

public class GameSearchListAdapter
        extends BaseAdapter<GameComplexSearchModel.DataBeanX.DataBean, AttentionSortHolder> {

    public GameSearchListAdapter(List<GameComplexSearchModel.DataBeanX.DataBean> dataList) {
        super(dataList);
    }

    @Override
    public AttentionSortHolder createDelegate(int viewType) {
        return new AttentionSortHolder();
    }

    @Override
    public void bindItem(AttentionSortHolder holder, GameComplexSearchModel.DataBeanX.DataBean data, int position) {
        holder.title.setText(data.name);
        ImageLoader.loadRoundedImageWithFallback(
                context, data.game_icon, holder.icon, 17, R.drawable.ic_img_loading
        );
        holder.type.setText(data.type);
        // Half-up rounding to one place turns a score of 8.75 into "8.8" and a score of 8 into
        // "8.0", so every row shows exactly one decimal.
        BigDecimal bigDecimal = new BigDecimal(data.score);
        String score = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).toString();
        holder.score.setText(score + "分");
        // With players 2 to 4 and time 30 to 60, this gives "2-4人/30-60分钟".
        holder.model.setText(data.min_player + "-" + data.max_player + "人/" + data.min_time + "-" + data.max_time + "分钟");

        // An empty or null tag makes the view INVISIBLE rather than GONE, so it keeps its space
        // and the row layout does not shift. A recycled row does not keep the previous row's tag
        // visible.
        if (!TextUtils.isEmpty(data.tag)) {
            holder.tag.setText(data.tag);
            holder.tag.setVisibility(View.VISIBLE);
        } else
            holder.tag.setVisibility(View.INVISIBLE);

        // Positions start at 0, so the first row shows "1".
        holder.sortNumber.setText(String.valueOf(position + 1));
    }
}
