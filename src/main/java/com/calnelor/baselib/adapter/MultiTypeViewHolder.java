package com.calnelor.baselib.adapter;

/**
 * Base of the row delegates an adapter mixes by view type: each subclass builds one row type.
 */
public abstract class MultiTypeViewHolder extends AbstractItemDelegate {
}
