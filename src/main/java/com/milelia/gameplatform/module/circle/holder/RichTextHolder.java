/*
 * Holder for one text block of a rich-text post. getLayoutId gives the same layout for every view
 * type, and initView binds its single TextView for the adapter to fill.
 */
package com.milelia.gameplatform.module.circle.holder;

import android.widget.TextView;

import com.calnelor.baselib.adapter.CommonViewHolder;
import com.milelia.gameplatform.R;

/**
 * A text block of a rich-text post (RichTextShowAdapter).
 */
public class RichTextHolder extends CommonViewHolder {
    public TextView textView;

    @Override
    public void initView() {
        textView = (TextView) itemView.findViewById(R.id.tv_content);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.rich_text_item;
    }
}
