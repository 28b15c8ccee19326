/*
 * Renders a post's body as a list of text and image blocks. getItemViewType turns each block's
 * type into an ItemType ordinal, createViewHolder builds the matching holder, and bindItem fills
 * it after checking the holder's class.
 */
package com.milelia.gameplatform.module.circle.adapter;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.calnelor.baselib.adapter.ItemDelegate;
import com.calnelor.baselib.adapter.CommonViewHolder;
import com.calnelor.baselib.util.ScreenUtil;
import com.milelia.gameplatform.module.circle.holder.RichImageHolder;
import com.milelia.gameplatform.module.circle.holder.RichTextHolder;
import com.milelia.gameplatform.module.circle.model.DiscussDetailModel;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.util.List;

public class RichTextShowAdapter extends BaseAdapter {

    @Override
    public void bindItem(ItemDelegate holder, Object item, int position) {
        // The casts assume every list item is a ContentBean and every holder a CommonViewHolder.
        bindItem((CommonViewHolder) holder, (DiscussDetailModel.DataBean.ContentBean) item, position);
    }

    @Override
    public ItemDelegate createDelegate(int viewType) {
        return createViewHolder(viewType);
    }

    /**
     * The ordinals serve as view types: TEXT is 0 and IMAGE is 1.
     */
    public enum ItemType {
        ITEM_TYPE_TEXT,
        ITEM_TYPE_IMAGE
    }

    public RichTextShowAdapter(List items) {
        super(items);
    }

    public CommonViewHolder createViewHolder(int viewType) {
        // Any view type other than the image ordinal gets a text holder.
        if (viewType == ItemType.ITEM_TYPE_IMAGE.ordinal()) {
            return new RichImageHolder();
        } else {
            return new RichTextHolder();
        }
    }

    public void bindItem(CommonViewHolder holder, DiscussDetailModel.DataBean.ContentBean item, int position) {
        if (holder instanceof RichImageHolder) {
            int screenWidth = ScreenUtil.screenWidth;
            // Blocks no wider than the screen load at their reported size unchanged.
            if (item.w <= screenWidth) {
                String url = item.url;
                ImageLoader.loadImageResized(context, url, ((RichImageHolder) holder).imageView, item.w, item.h);
            } else {
                // scale wide images down to the screen width, keeping the aspect ratio
                int w = screenWidth;
                // Integer math multiplies first: a 2160x1000 image on a 1080px screen gives
                // 1080*1000/2160 = 500.
                int h = screenWidth * item.h / item.w;
                ImageLoader.loadImageResized(context, item.url, ((RichImageHolder) holder).imageView, w, h);
            }
        } else if (holder instanceof RichTextHolder) {
            ((RichTextHolder) holder).textView.setText(item.text);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Block type 2 is an image; type 1 and every other value fall to the text case.
        int type = ((DiscussDetailModel.DataBean.ContentBean) dataList.get(position)).type;
        switch (type) {
            case 1:
            default:
                return ItemType.ITEM_TYPE_TEXT.ordinal();
            case 2:
                return ItemType.ITEM_TYPE_IMAGE.ordinal();
        }
    }
}
