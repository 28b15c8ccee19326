/*
 * ViewHolder that keeps the row's ItemDelegate and calls its initView once, when the holder is
 * built after createView has inflated the row.
 */
package com.calnelor.baselib.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder<P extends ItemDelegate> extends RecyclerView.ViewHolder {
    public P delegate;

    public BaseViewHolder(@NonNull View itemView, P delegate) {
        super(itemView);
        this.delegate = delegate;

        delegate.initView();
    }
}
