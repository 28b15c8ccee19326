package com.calnelor.baselib.adapter;

/**
 * Base of the holders an adapter tells apart by their class (rich text: text rows and image rows);
 * each subclass names its layout and binds its views in initView.
 */
public abstract class CommonViewHolder extends AbstractItemDelegate {
}
