/*
 * Shows one game name per row from a list of HotGameData and reports each tap as a row index to a
 * listener that looks the game up itself. The list is held by reference and swapped by updateData,
 * which does not notify the RecyclerView, so the caller must trigger a refresh.
 */
package com.milelia.gameplatform.module.circle.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.module.rankboard.model.HotGameModel;
import com.milelia.gameplatform.view.OnItemClickListener;

import java.util.ArrayList;

/**
 * Game names to pick from (hot games, then search results); a tap hands the position to the
 * click callback.
 */
public class GameSearchAdapter extends RecyclerView.Adapter<GameSearchAdapter.GameViewHolder> {

    /**
     * May be null; getItemCount then reports zero rows, so onBindViewHolder never reads a null
     * list.
     */
    private ArrayList<HotGameModel.HotGameData> games;
    private OnItemClickListener clickCallBack;

    public GameSearchAdapter(ArrayList<HotGameModel.HotGameData> games) {
        this.games = games;
    }

    /**
     * Replaces the reference only; without a following notify call the rows keep showing the old
     * data.
     */
    public void updateData(ArrayList<HotGameModel.HotGameData> games) {
        this.games = games;
    }

    /**
     * The click handler reads this field at tap time, not at bind time, so a listener set or
     * cleared later still takes effect on rows already bound.
     */
    public void setClickCallBack(OnItemClickListener clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    @NonNull
    @Override
    public GameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.game_search_item, parent, false);
        return new GameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GameViewHolder holder, final int position) {
        holder.name.setText(games.get(position).name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCallBack != null) {
                    // position is the item's index in games: XRecyclerView binds through a wrapper
                    // that already takes its header off
                    clickCallBack.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return games == null ? 0 : games.size();
    }

    /**
     * Keeps the name TextView so each bind avoids a fresh findViewById.
     */
    static class GameViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        GameViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
        }
    }
}
