/*
 * Receives the clicked row's item and adapter position from BaseAdapter.
 */
package com.calnelor.baselib.adapter;

public interface OnItemClickListener<T> {
    void onItemClick(T obj, int pos);
}
