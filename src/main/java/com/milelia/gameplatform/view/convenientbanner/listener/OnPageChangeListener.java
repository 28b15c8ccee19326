/*
 * Callback set for banner paging: the selected page index, plus the RecyclerView's scroll state
 * changes and scroll deltas.
 */
package com.milelia.gameplatform.view.convenientbanner.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface OnPageChangeListener {

    void onPageSelected(int index);

    void onScrollStateChanged(RecyclerView recyclerView, int newState);

    void onScrolled(RecyclerView recyclerView, int dx, int dy);
}
