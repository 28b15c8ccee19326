package com.milelia.gameplatform.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for lists whose RecyclerView is wrap_content (lists inside scrolling pages):
 * the list is measured by its items (LinearLayoutManager's auto-measure).
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }
}
