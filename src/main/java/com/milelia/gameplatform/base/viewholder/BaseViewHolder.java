package com.milelia.gameplatform.base.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder that listens to taps on its whole row: a subclass overrides onClick and reads the
 * row with getAdapterPosition. A subclass may set its own listener on itemView instead.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public BaseViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    }
}
