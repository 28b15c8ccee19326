/*
 * Binds game search results into rows showing the name, a rounded icon, the type, the score
 * rounded to one decimal, the player and time ranges, and the English name.
 */
package com.milelia.gameplatform.module.rankboard.adapter;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.adapter.item.SearchGameHolder;
import com.milelia.gameplatform.module.rankboard.model.SearchGamesModel;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.math.BigDecimal;
import java.util.List;

public class SearchGamesAdapter extends BaseAdapter<SearchGamesModel.SearchGamesData, SearchGameHolder> {

    public SearchGamesAdapter(List<SearchGamesModel.SearchGamesData> dataList) {
        super(dataList);
    }

    @Override
    public SearchGameHolder createDelegate(int viewType) {
        return new SearchGameHolder();
    }

    @Override
    public void bindItem(SearchGameHolder holder, SearchGamesModel.SearchGamesData data, int position) {
        holder.title.setText(data.name);
        ImageLoader.loadRoundedImageWithFallback(context, data.game_icon, holder.icon, 17, R.drawable.ic_img_loading);
        holder.type.setText(data.type);
        // Half-up rounding to one place turns 7.25 into "7.3分" and 7 into "7.0分".
        BigDecimal bigDecimal = new BigDecimal(data.score);
        String score = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).toString();
        holder.score.setText(score + "分");
        // With players 1 to 5 and time 20 to 45, this gives "1-5人/20-45分钟".
        holder.model.setText(data.min_player + "-" + data.max_player + "人/" + data.min_time + "-" + data.max_time + "分钟");
        // The English name is set on every bind, so a recycled row does not keep the previous
        // game's value.
        holder.enName.setText(data.en_name);
    }

}
