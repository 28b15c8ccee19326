/*
 * Binds EditorGameData rows into AttentionHolder views, showing the nested game's name, rounded
 * icon, type, score, player and time ranges, and tag.
 */
package com.milelia.gameplatform.module.rankboard.adapter;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.adapter.item.AttentionHolder;
import com.milelia.gameplatform.module.rankboard.model.EditorGameModel;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class EditorGameAdapter extends BaseAdapter<EditorGameModel.EditorGameData, AttentionHolder> {


    public EditorGameAdapter(List<EditorGameModel.EditorGameData> list) {
        super(list);
    }

    /**
     * Keeps the given list itself, so rows the caller appends to it later show after its
     * notifyDataSetChanged.
     */
    public void updateGameData(ArrayList<EditorGameModel.EditorGameData> list) {
        dataList = list;
    }

    @Override
    public AttentionHolder createDelegate(int viewType) {
        return new AttentionHolder();
    }

    @Override
    public void bindItem(AttentionHolder viewHolder, EditorGameModel.EditorGameData data, int position) {

        viewHolder.title.setText(data.game.name);
        ImageLoader.loadRoundedImageWithFallback(context, data.game.game_icon, viewHolder.icon, 17, R.drawable.ic_img_loading);
        viewHolder.type.setText(data.game.type);
        // Rounds half up to one decimal, so a score of 7.25 shows as 7.3 followed by 分.
        String score = new BigDecimal(data.game.score).setScale(1, BigDecimal.ROUND_HALF_UP).toString();
        viewHolder.score.setText(score+"分");
        // Joins both ranges into one line; players 2 to 4 and time 30 to 60 give 2-4人/30-60分钟.
        String model = data.game.min_player + "-" + data.game.max_player + "人/" + data.game.min_time + "-" + data.game.max_time + "分钟";
        viewHolder.model.setText(model);
        viewHolder.tag.setText(data.game.tag);

    }
}
