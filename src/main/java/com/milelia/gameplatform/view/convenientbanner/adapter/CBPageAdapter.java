/*
 * Feeds banner pages to a RecyclerView: each page is inflated from the creator's layout, shown to
 * the helper, then wrapped in the creator's Holder. With loop on it reports three times the data
 * size and maps adapter positions back to data with a modulo, so items repeat. Clicks are reported
 * with the data index.
 */
package com.milelia.gameplatform.view.convenientbanner.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.milelia.gameplatform.view.convenientbanner.listener.OnItemClickListener;
import com.milelia.gameplatform.view.convenientbanner.holder.Holder;
import com.milelia.gameplatform.view.convenientbanner.holder.CBViewHolderCreator;

import java.util.List;

public class CBPageAdapter<T> extends RecyclerView.Adapter {
    private CBViewHolderCreator holderCreator;
    protected List<T> items;
    private boolean loop;
    private OnItemClickListener itemClickListener;
    /**
     * Receives every created view and every bind with its position and the total count.
     */
    private AdapterHelper adapterHelper;


    public CBPageAdapter(CBViewHolderCreator holderCreator, List<T> items, boolean loop) {
        this.holderCreator = holderCreator;
        this.items = items;
        this.loop = loop;
        adapterHelper = new AdapterHelper();
    }

    public Holder createHolder(ViewGroup parent, int viewType) {
        int layoutId = holderCreator.getLayoutId();
        // attachToRoot is false because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        adapterHelper.onCreateView(parent, view);
        return holderCreator.createHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((Holder) holder, position);
    }

    public void bindHolder(Holder holder, int position) {
        adapterHelper.onBindView(holder.itemView, position, getItemCount());
        // With 4 items and loop on, the count is 12 and adapter position 9 shows item 9 % 4 = 1.
        int realPosition = position % items.size();
        holder.updateUI(items.get(realPosition));
        if (itemClickListener != null) {
            // A fresh listener is made per bind because a recycled view may now show another item;
            // it is only set if a click listener exists at bind time.
            holder.itemView.setOnClickListener(new PositionClickListener(realPosition));
        }
    }

    @Override
    public int getItemCount() {
        // With no items no position is bound, so the modulo never divides by zero.
        if (items.size() == 0) {
            return 0;
        }
        return loop ? items.size() * 3 : items.size();
    }


    public void setLoop(boolean loop) {
        // Changes what getItemCount returns but sends no change notification here.
        this.loop = loop;
    }

    /**
     * 真实的数据
     */
    public int getRealCount() {
        return items.size();
    }

    public boolean isLoop() {
        return loop;
    }

    public void setItemClickListener(OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    @SuppressWarnings("unchecked")
    class PositionClickListener implements View.OnClickListener {
        private int position;

        public PositionClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position);
            }
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

}
