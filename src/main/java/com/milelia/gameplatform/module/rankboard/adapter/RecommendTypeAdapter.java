/*
 * Fills recommendation cards with the game name, a two-color HTML line, the player range, the
 * score rounded to one decimal, and an icon. The icon's load size is chosen from the stored icon
 * width and height.
 */
package com.milelia.gameplatform.module.rankboard.adapter;

import android.text.Html;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.adapter.item.RecommendTypeHolder;
import com.milelia.gameplatform.module.rankboard.model.GameDegreeTypeListModel;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RecommendTypeAdapter
        extends BaseAdapter<GameDegreeTypeListModel.DataBean, RecommendTypeHolder> {

    public RecommendTypeAdapter(List<GameDegreeTypeListModel.DataBean> dataList) {
        super(dataList);
    }

    /**
     * Keeps the given list itself, so rows the caller appends to it later show after its
     * notifyDataSetChanged.
     */
    public void updateData(ArrayList<GameDegreeTypeListModel.DataBean> list) {
        dataList = list;
    }

    @Override
    public RecommendTypeHolder createDelegate(int viewType) {
        return new RecommendTypeHolder();
    }

    @Override
    public void bindItem(RecommendTypeHolder holder, GameDegreeTypeListModel.DataBean data, int position) {
        holder.gameName.setText(data.name);
        // The reason is joined straight into the HTML string, so any tags it contains are also
        // parsed by Html.fromHtml. The fixed label is shown in red and the reason in grey.
        holder.reason.setText(Html.fromHtml("<font color=#FF1515>精选评价：</font>" + "<font color=#a4a4a4>"
        + data.degree_rec_reason + "</font>"));
        holder.people.setText("推荐人数：" + data.min_player + "～" + data.max_player + "人");

        // Half-up rounding to one place turns 9.25 into "9.3 分".
        BigDecimal bigDecimal = new BigDecimal(data.score);
        String score =bigDecimal.setScale(1,BigDecimal.ROUND_HALF_UP).toString();
        holder.labelView.setText(score + " 分");

        int height = data.game_icon_height;
        int width = data.game_icon_width;
        // Taller icons and wider icons use the 280 and 380 pair in swapped order. Equal sides,
        // including both being 0, use 330 by 330.
        if (height > width) {
            ImageLoader.loadImageResized(
                    context, data.game_icon, holder.gameIcon, 280, 380);
        } else if (height < width){
            ImageLoader.loadImageResized(
                    context, data.game_icon, holder.gameIcon, 380, 280);
        } else{
            ImageLoader.loadImageResized(
                    context, data.game_icon, holder.gameIcon, 330, 330);
        }
    }

}
