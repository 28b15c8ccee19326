/*
 * Splits the game-type list into pages of up to eight cells, built in code as one or two
 * horizontal rows of four. getItemCount turns the list size into a page count. bindItem uses the
 * page index to pick its slice of dataList and calls addTypeItem for each entry; that method
 * builds one icon-and-label cell and sends taps to typeListener with the entry's absolute index.
 * Index 0 always shows a fixed all-games icon and a fixed string instead of its own data.
 */
package com.milelia.gameplatform.module.rankboard.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.calnelor.baselib.util.AppConfig;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.adapter.item.RankLoopHolder;
import com.milelia.gameplatform.module.rankboard.model.GameTypeModel;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.view.OnItemClickListener;

import java.util.List;

public class RankLoopAdapter extends BaseAdapter<GameTypeModel.GameTypeData, RankLoopHolder> {

    public RankLoopAdapter(List<GameTypeModel.GameTypeData> dataList) {
        super(dataList);
    }

    /**
     * Builds the cell for absolute index position and appends it to the given row. Each cell is a
     * quarter of the screen width, so four cells fill a row.
     */
    private void addTypeItem(final int position, LinearLayout linearLayout) {
        RelativeLayout layout = new RelativeLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppConfig.screenWidth / 4,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // position is the absolute index, so only indices 0 to 3 get the 15dp top margin. Every
        // other cell gets 9dp, including the first row of later pages.
        if (position < 4) {
            layoutParams.topMargin = AppUtils.dp2px(15);
        } else {
            layoutParams.topMargin = AppUtils.dp2px(9);
        }
        layout.setLayoutParams(layoutParams);
        ImageView imgView = new ImageView(context);
        RelativeLayout.LayoutParams imgLayoutParams = new RelativeLayout.LayoutParams(AppUtils.dp2px(40),
                AppUtils.dp2px(40));
        imgLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imgView.setLayoutParams(imgLayoutParams);
        // The id is required because the label is placed BELOW the image by this id. Without it
        // the BELOW rule has nothing to refer to.
        imgView.setId(R.id.iv_adapter_item_img);
        // Index 0 ignores its own icon and type and uses fixed resources instead.
        if(position == 0){
            imgView.setImageResource(R.drawable.ic_all_game);
        }else {
            ImageLoader.loadImageWithPlaceholder(context, dataList.get(position).icon, imgView, R.drawable.shape_game_type_bg);
        }
        TextView tvType = new TextView(context);
        RelativeLayout.LayoutParams typeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        typeLayoutParams.topMargin = AppUtils.dp2px(8);
        typeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        typeLayoutParams.addRule(RelativeLayout.BELOW, imgView.getId());
        tvType.setLayoutParams(typeLayoutParams);
        if(position == 0){
            tvType.setText(R.string.all_rank);
        }else {
            tvType.setText(dataList.get(position).type);
        }
        layout.addView(imgView, imgLayoutParams);
        layout.addView(tvType, typeLayoutParams);
        linearLayout.addView(layout, layoutParams);
        // The whole cell is clickable and reports the absolute list index, not the index within
        // the page.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (typeListener != null) {
                    typeListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * This is ceiling division by eight. For example, 9 items give 2 pages, 16 give 2, and 17 give
     * 3. A null or empty list gives 0 pages.
     */
    @Override
    public int getItemCount() {
        int size = 0;
        if (dataList != null && dataList.size() != 0)
            if (dataList.size() % 8 == 0) {
                size = dataList.size() / 8;
            } else {
                size = dataList.size() / 8 + 1;
            }
        return size;
    }

    @Override
    public RankLoopHolder createDelegate(int viewType) {
        return new RankLoopHolder();
    }

    @Override
    public void bindItem(RankLoopHolder holder, GameTypeModel.GameTypeData data, int position) {
        // Holders are reused, so the rows from a previous bind are removed first. Without this
        // step, rows would pile up in the container.
        holder.container.removeAllViews();
        final int size = dataList.size();
        // For page 1, start is 8 and middle is 12. The first row covers indices 8 to 11 and the
        // second row covers 12 to 15.
        final int start = position * 8;                         //start
        final int middle = position * 8 + 4;                   //middle
        // If the list ends at or before middle, the page has at most four entries and needs a
        // single row. With 11 items, page 1 shows indices 8 to 10 here.
        if (size <= middle) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            // This loop runs to the end of the list; the second-row loop stops at start+8 so later
            // pages are excluded.
            for (int i = start; i < dataList.size(); i++) {
                final int finalI = i;
                addTypeItem(i, linearLayout);
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (typeListener != null) {
                            typeListener.onItemClick(finalI);
                        }
                    }
                });
            }
            // Rows are added to the container after it is cleared at the start of binding.
            holder.container.addView(linearLayout);
        } else if (dataList.size() > middle) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = start; i < middle; i++) {
                addTypeItem(i, linearLayout);
            }
            holder.container.addView(linearLayout);
            LinearLayout linearLayout2 = new LinearLayout(context);
            linearLayout2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
            // The loop stops at whichever comes first, the end of the list or the end of the page.
            for (int i = middle; i < Math.min(dataList.size(), start + 8); i++) {
                addTypeItem(i, linearLayout2);
            }
            holder.container.addView(linearLayout2);
        }
    }

    /**
     * This single listener is shared by every cell on every page.
     */
    private OnItemClickListener typeListener;

    public void setOnTypeClickListener(OnItemClickListener listener) {
        this.typeListener = listener;
    }

}
