/*
 * Receives the zero-based position of the item that was clicked.
 */
package com.milelia.gameplatform.view;

public interface OnItemClickListener {
    void onItemClick(int index);
}
