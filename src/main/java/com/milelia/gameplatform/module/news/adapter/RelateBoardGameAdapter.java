/*
 * Lists the games linked to a special topic. Each row shows the game's name, its recommendation
 * text, its icon and its score rounded to one decimal place. When a game has a link, its buy
 * button is shown and opens that link in the in-app web view activity, using custom enter and exit
 * animations.
 */
package com.milelia.gameplatform.module.news.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.adapter.RelatedBoardGameItem;
import com.milelia.gameplatform.module.news.model.SpecialTopicInfoModel;
import com.milelia.gameplatform.module.user.activity.CommonWebviewActivity;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.math.BigDecimal;
import java.util.List;

public class RelateBoardGameAdapter extends BaseAdapter<SpecialTopicInfoModel.DataBean.GameBean, RelatedBoardGameItem> {

    public RelateBoardGameAdapter(List<SpecialTopicInfoModel.DataBean.GameBean> dataList) {
        super(dataList);
    }


    @Override
    public RelatedBoardGameItem createDelegate(int viewType) {
        return new RelatedBoardGameItem();
    }

    @Override
    public void bindItem(RelatedBoardGameItem holder, final SpecialTopicInfoModel.DataBean.GameBean model, int position) {
        holder.gameName.setText(model.name);
        holder.recommendReason.setText(model.content);
        ImageLoader.loadImageWithPlaceholder(context, model.game_icon, holder.gameIcon, R.drawable.img_default);

        // This reads the same list entry that was passed in as model.
        SpecialTopicInfoModel.DataBean.GameBean gameBean = dataList.get(position);
        BigDecimal bigDecimal = new BigDecimal(gameBean.score);
        // The score is rounded half-up to one decimal place. For example, 7.25 becomes "7.3" and 8
        // becomes "8.0".
        String score = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).toString();

        holder.labelView.setText(score + " 分");

        if (!TextUtils.isEmpty(model.link)) {
            holder.buyBoardGame.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's space in the layout, so rows line up whether or not
            // they have a link.
            holder.buyBoardGame.setVisibility(View.INVISIBLE);
        }

        holder.buyBoardGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is checked again on click, but a hidden button does not receive clicks
                // anyway.
                if (!TextUtils.isEmpty(model.link)) {
                    openWebPage(model.link);
                }
            }
        });
    }

    private void openWebPage(String url) {
        Intent intent = new Intent(context, CommonWebviewActivity.class);
        intent.putExtra("web_url", url);
        intent.putExtra("web_type", 1);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
    }
}
