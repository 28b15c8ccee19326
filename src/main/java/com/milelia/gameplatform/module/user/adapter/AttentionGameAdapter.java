/*
 * Renders game rows with one holder type. The Object bindItem casts each element to
 * AttentionGameData and forwards it to the typed overload, which fills the name, rounded icon,
 * type, score, player and time ranges, and tag.
 */
package com.milelia.gameplatform.module.user.adapter;

import com.calnelor.baselib.adapter.ItemDelegate;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.module.user.holder.AttentionGameViewHolder;
import com.milelia.gameplatform.module.user.model.AttentionGameModel;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.math.BigDecimal;
import java.util.List;

public class AttentionGameAdapter extends com.calnelor.baselib.adapter.BaseAdapter {

    public AttentionGameAdapter(List l) {
        super(l);
    }

    @Override
    public ItemDelegate createDelegate(int viewType) {
        return createViewHolder(viewType);
    }

    public AttentionGameViewHolder createViewHolder(int viewType) {
        return new AttentionGameViewHolder();
    }

    @Override
    public void bindItem(ItemDelegate holder, Object viewModel, int position) {
        AttentionGameModel.AttentionGameData data = (AttentionGameModel.AttentionGameData) viewModel;
        bindItem((AttentionGameViewHolder) holder, data, position);
    }

    public void bindItem(AttentionGameViewHolder viewBinder, final AttentionGameModel.AttentionGameData data, int position) {
        viewBinder.name.setText(data.name);
        ImageLoader.loadRoundedImageWithFallback(context, data.game_icon, viewBinder.icon, 17, R.drawable.img_default);
        viewBinder.type.setText(data.type);
        BigDecimal decimal = new BigDecimal(data.score);
        // The score is rounded half-up to one decimal and suffixed with 分; for example, 8.25
        // becomes 8.3 and 7 becomes 7.0.
        String score = decimal.setScale(1, BigDecimal.ROUND_HALF_UP).toString();
        viewBinder.score.setText(score + "分");

        // Joins both ranges into one line; min_player 2, max_player 4, min_time 30 and max_time 60
        // give 2-4人/30-60分钟.
        viewBinder.playerAndTime.setText(data.min_player + "-" + data.max_player + "人/" +
                data.min_time + "-" + data.max_time + "分钟");

        viewBinder.tag.setText(data.tag);
    }
}
