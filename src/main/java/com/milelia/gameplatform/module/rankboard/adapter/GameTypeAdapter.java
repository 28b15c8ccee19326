/*
 * Shows game types in a RecyclerView, marking one row as chosen with a check icon and a highlight
 * color. The adapter keeps its own copy of the entries, replaced through setTypes, and reports row
 * taps to an OnItemClickListener by position. The highlight across all rows only moves when
 * setSelectedPosition rebinds them.
 */
package com.milelia.gameplatform.module.rankboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.base.viewholder.BaseViewHolder;
import com.milelia.gameplatform.module.rankboard.model.GameTypeModel;
import com.milelia.gameplatform.view.OnItemClickListener;

import java.util.ArrayList;

public class GameTypeAdapter extends RecyclerView.Adapter{
    private Context context;

    /**
     * Holds its own copy of the entries, so later changes to the caller's list do not show until
     * setTypes is called.
     */
    private ArrayList<GameTypeModel.GameTypeData> typeList = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    /**
     * Defaults to 0, so the first row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;

    public GameTypeAdapter(ArrayList<GameTypeModel.GameTypeData> typeList){
        this.typeList.addAll(typeList);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * For callers that take the tapped entry with its position: the same row taps, reported with
     * the entry at that position.
     */
    public void setOnItemClickListener(final com.calnelor.baselib.adapter.OnItemClickListener<GameTypeModel.GameTypeData> listener) {
        setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                if (index >= 0 && index < typeList.size()) {
                    listener.onItemClick(typeList.get(index), index);
                }
            }
        });
    }

    public void setTypes(ArrayList<GameTypeModel.GameTypeData> types) {
        typeList.clear();
        typeList.addAll(types);
        notifyDataSetChanged();
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Saved here because bindItemViewHolder reads colors through it; RecyclerView always
        // creates a holder before binding one, so it is set by then.
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.game_type_adapter_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void bindItemViewHolder(ViewHolder holder, int position) {
        GameTypeModel.GameTypeData gameTypeData = typeList.get(position);
        holder.titleText.setText(gameTypeData.type);


        // Both branches set icon and color because rows are recycled: a view reused from the old
        // selected row would otherwise keep its check mark and color.
        if(position == selectedPosition){
            holder.chooseIcon.setVisibility(View.VISIBLE);
            holder.titleText.setTextColor(context.getResources().getColor(R.color.choose_type_select_color));
        }else{
            holder.chooseIcon.setVisibility(View.GONE);
            holder.titleText.setTextColor(context.getResources().getColor(R.color.black));
        }

    }

    public class ViewHolder extends BaseViewHolder implements View.OnClickListener {
        public TextView titleText;
        public ImageView chooseIcon;


        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            titleText = itemView.findViewById(R.id.tv_title);
            chooseIcon = itemView.findViewById(R.id.iv_choose_type);

        }

        @Override
        public void onClick(View v) {
            // With no listener set, a tap does nothing at all, not even showing the icon.
            if (GameTypeAdapter.this.itemClickListener != null) {
                GameTypeAdapter.this.itemClickListener.onItemClick(getAdapterPosition());
                // Shows the check on the tapped row at once, but the previously chosen row keeps
                // its icon until setSelectedPosition rebinds everything.
                chooseIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return typeList != null ? typeList.size() : 0;
    }

    /**
     * notifyDataSetChanged rebinds every row, clearing the check on the old selection and applying
     * it to the new one.
     */
    public void setSelectedPosition(int position){
        selectedPosition = position;
        notifyDataSetChanged();
    }

}
