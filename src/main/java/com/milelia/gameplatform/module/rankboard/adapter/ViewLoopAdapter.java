/*
 * Lays out game types as pages of icon-and-label cells for a looping pager. getCount sets how many
 * pages the list needs. getView builds one page from the items that start at position times eight.
 * addItemView adds each cell and reports taps with the item's index in the whole list.
 */
package com.milelia.gameplatform.module.rankboard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnelor.baselib.util.ScreenUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.module.rankboard.model.GameTypeModel;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.view.OnItemClickListener;
import com.milelia.gameplatform.view.rollpagerview.StaticPagerAdapter;

import java.util.ArrayList;

public class ViewLoopAdapter extends StaticPagerAdapter {

    private Context context;
    /**
     * The screen width is read once at construction, and each cell takes a quarter of it.
     */
    private int itemWidth;
    private OnItemClickListener listener;
    public ArrayList<GameTypeModel.GameTypeData> gameTypes;

    public ViewLoopAdapter(ArrayList<GameTypeModel.GameTypeData> mGameTypes, Context context) {
        this.gameTypes = mGameTypes;
        this.context = context;
        itemWidth = ScreenUtil.screenWidth;
    }

    public void setGameTypes(ArrayList<GameTypeModel.GameTypeData> gameTypes){
        this.gameTypes = gameTypes;
        // The new list replaces the old reference, so getCount and getView read it from then on.
        notifyDataSetChanged();
    }

    // each page holds up to eight items in two rows of four
    @Override
    public View getView(ViewGroup container, int position) {
        LinearLayout verticalLayout = new LinearLayout(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        verticalLayout.setLayoutParams(layoutParams);
        verticalLayout.setOrientation(LinearLayout.VERTICAL);

        // start is the index of the page's first item and mid the index of its fifth: page 1 gives
        // start 8 and mid 12.
        int start = position * 8;
        int mid = start + 4;
        int count = gameTypes.size();
        // If the list ends at or before mid, the page needs only one row. Three items on page 0
        // give one row of indices 0 to 2, and eleven items on page 1 give one row of 8 to 10.
        if (count <= mid) {
            LinearLayout horizonLayout = new LinearLayout(context);
            ViewGroup.LayoutParams horizonLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            horizonLayout.setLayoutParams(horizonLayoutParams);
            horizonLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = start; i < gameTypes.size(); i++) {
                addItemView(i, horizonLayout);
                final int j = i;
                horizonLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(j);
                        }
                    }
                });
            }
            verticalLayout.addView(horizonLayout);
        } else if (gameTypes.size() > mid) {
            LinearLayout horizonLayout = new LinearLayout(context);
            ViewGroup.LayoutParams horizonLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            horizonLayout.setLayoutParams(horizonLayoutParams);
            horizonLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = start; i < mid; i++) {
                addItemView(i, horizonLayout);
            }
            verticalLayout.addView(horizonLayout);

            LinearLayout horizonLayout2 = new LinearLayout(context);
            ViewGroup.LayoutParams horizonLayoutParams2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            horizonLayout2.setLayoutParams(horizonLayoutParams2);
            horizonLayout2.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = mid; i < Math.min(start + 8, gameTypes.size()); i++) {
                addItemView(i, horizonLayout2);
            }
            verticalLayout.addView(horizonLayout2);
        }
        return verticalLayout;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private void addItemView(final int position, LinearLayout horizonLayout) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        // Each cell gets a quarter of the screen width, 270 px on a 1080 px screen, so four cells
        // fill a row.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(itemWidth / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only indices 0 to 3, the top row of the first page, get the larger 15 dp top margin;
        // every later cell gets 9 dp.
        if (position < 4) {
            linearLayoutParams.topMargin = AppUtils.dp2px(context, 15.0F);
        } else {
            linearLayoutParams.topMargin = AppUtils.dp2px(context, 9.0F);
        }
        relativeLayout.setLayoutParams(linearLayoutParams);
        ImageView itemImageView = new ImageView(context);
        RelativeLayout.LayoutParams imgLayoutParam = new RelativeLayout.LayoutParams(AppUtils.dp2px(context, 40.0F), AppUtils.dp2px(context, 40.0F));
        imgLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        itemImageView.setLayoutParams(imgLayoutParam);
        // The id lets the label be placed BELOW the icon. Every cell reuses the same id, which
        // works because each icon and its label sit in their own RelativeLayout.
        itemImageView.setId(R.id.iv_adapter_item_img);
        // the first entry is the fixed "all" item
        if (position == 0) {
            itemImageView.setImageResource(R.drawable.ic_all_game);
        } else {
            ImageLoader.loadImageWithPlaceholder(context, gameTypes.get(position).icon, itemImageView, R.drawable.shape_game_type_bg);
        }

        TextView itemTextView = new TextView(context);
        RelativeLayout.LayoutParams textLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textLayoutParam.topMargin = AppUtils.dp2px(context, 8.0F);
        textLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textLayoutParam.addRule(RelativeLayout.BELOW, itemImageView.getId());
        itemTextView.setLayoutParams(textLayoutParam);
        if (position == 0) {
            itemTextView.setText(R.string.all_rank);
        } else {
            itemTextView.setText(gameTypes.get(position).type);
        }
        relativeLayout.addView(itemImageView, imgLayoutParam);
        relativeLayout.addView(itemTextView, textLayoutParam);
        horizonLayout.addView(relativeLayout, linearLayoutParams);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the index in the whole list, not within the page, so the second cell
                    // of page 1 reports 9.
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getCount() {
        int count;
        // The page count is the item count divided by eight, rounded up: 8 items give 1 page, 9
        // give 2, and an empty list gives 0.
        if (gameTypes.size() % 8 == 0) {
            count = gameTypes.size() / 8;
        } else {
            count = gameTypes.size() / 8 + 1;
        }
        return count;
    }
}
