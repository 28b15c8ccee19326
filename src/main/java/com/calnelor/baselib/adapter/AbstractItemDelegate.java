/*
 * Delegate base that inflates getLayoutId(viewType) without attaching it to the parent, and keeps
 * the row view and parent context in public fields for initView and binding code.
 */
package com.calnelor.baselib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class AbstractItemDelegate implements ItemDelegate {
    public Context context;
    public View itemView;

    public abstract int getLayoutId(int viewType);

    @Override
    public View createView(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        context = parent.getContext();
        return itemView;
    }
}
