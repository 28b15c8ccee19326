/*
 * Shows a looping banner of discussion tags. The adapter keeps its own copy of the tag list,
 * builds one banner page per tag by inflating a layout and filling its image, title and intro, and
 * reports taps to an optional listener. updateItems replaces that copy and asks the pager to
 * redraw.
 */
package com.milelia.gameplatform.module.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.module.circle.model.DiscussIndexModel;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.view.OnItemClickListener;
import com.milelia.gameplatform.view.rollpagerview.LoopPagerAdapter;
import com.milelia.gameplatform.view.rollpagerview.RollPagerView;

import java.util.ArrayList;

public class DiscussingLoopAdapter extends LoopPagerAdapter {
    /**
     * The adapter's own list, filled by copying, so later changes to the caller's list don't show
     * until updateItems is called.
     */
    private ArrayList<DiscussIndexModel.DataBean.TagsBean> items = new ArrayList<>();
    private Context context;
    private OnItemClickListener listener;

    public DiscussingLoopAdapter(Context context, RollPagerView viewPager, ArrayList<DiscussIndexModel.DataBean.TagsBean> items) {
        super(viewPager);
        this.context = context;
        this.items.addAll(items);
    }

    public void updateItems(ArrayList<DiscussIndexModel.DataBean.TagsBean> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(ViewGroup container, final int position) {
        DiscussIndexModel.DataBean.TagsBean item = items.get(position);
        // A new page is inflated on every call and never reused. With a null parent, the layout
        // root's layout_ attributes are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.discussing_loop_item, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.bannerImage = view.findViewById(R.id.iv_bannel);
        viewHolder.titleText = view.findViewById(R.id.tv_title);
        viewHolder.introText = view.findViewById(R.id.tv_intro);
        // The tap reports the position getView was given when the page was built. The listener is
        // read at tap time, so a listener set later still takes effect.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        ImageLoader.loadImage(context, item.bg_url, viewHolder.bannerImage);
        viewHolder.titleText.setText(item.title);
        viewHolder.introText.setText(item.intro);
        return view;
    }

    @Override
    public int getRealCount() {
        // Reports the number of tags held; it is 0 after updateItems with an empty list.
        return items == null ? 0 : items.size();
    }

    class ViewHolder {
        public ImageView bannerImage;
        public TextView titleText;
        public TextView introText;
    }

}
