/*
 * Shows a news feed as a list with two row layouts: plain news rows and video rows.
 * getItemViewType chooses the layout from each item's format_type and n_type, and createDelegate
 * builds the matching holder. bindItem asks for the view type again so it can cast the holder to
 * the class that createDelegate made for that type. Video rows start a full-screen player when
 * their play icon is tapped and the item has a video URL.
 */
package com.milelia.gameplatform.module.news.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.calnelor.baselib.adapter.BaseAdapter;
import com.calnelor.baselib.util.AppConfig;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.adapter.NewsVideoItem;
import com.milelia.gameplatform.adapter.NewsWithLineAltItem;
import com.milelia.gameplatform.module.news.model.NewsData;
import com.milelia.gameplatform.support.util.time.TimeUtils;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.vodplay.SingleFullPlayerActivity;
import com.milelia.gameplatform.vodplay.VideoBean;

import java.util.ArrayList;
import java.util.List;

public class NewsIndexListAdapter extends BaseAdapter<NewsData, AbstractItemDelegate> {
    private static final int TYPE_NEWS = 0x1;
    private static final int TYPE_VIDEO = 0x5;

    public NewsIndexListAdapter(List<NewsData> dataList) {
        super(dataList);
    }

    /**
     * Keeps the given list itself, so rows the caller appends to it later show after its
     * notifyDataSetChanged.
     */
    public void updateNewsData(ArrayList<NewsData> list) {
        dataList = list;
    }

    @Override
    public int getItemViewType(int position) {
        // Switching on a String throws NullPointerException when format_type is null, so every
        // item needs a non-null format_type. For "news" items, n_type 1 gives TYPE_NEWS and n_type
        // 2 gives TYPE_VIDEO. Any other n_type falls through to default, and any other format_type
        // also lands there, so both become TYPE_NEWS.
        switch (dataList.get(position).format_type) {
            case "news":
                if (dataList.get(position).n_type == 1) {
                    return TYPE_NEWS;
                } else if (dataList.get(position).n_type == 2) {
                    return TYPE_VIDEO;
                }
            default:
                return TYPE_NEWS;
        }
    }

    @Override
    public AbstractItemDelegate createDelegate(int viewType) {
        switch (viewType) {
            case TYPE_NEWS:
                return new NewsWithLineAltItem();
            case TYPE_VIDEO:
                return new NewsVideoItem();
            default:
                // getItemViewType only returns TYPE_NEWS or TYPE_VIDEO, so this branch is not
                // reached from this adapter.
                return null;
        }
    }

    @Override
    public void bindItem(AbstractItemDelegate holder, final NewsData data, int position) {
        // This recomputes the type from the same position, so the cast below matches the holder
        // class that createDelegate made for that type.
        switch (getItemViewType(position)) {
            case TYPE_NEWS:
                bindNewsItem(data, (NewsWithLineAltItem) holder);
                break;
            case TYPE_VIDEO:
                bindVideoItem(data, (NewsVideoItem) holder);
                break;
            default:
                break;
        }
    }

    public void bindNewsItem(NewsData data, NewsWithLineAltItem holder) {
        // When is_new is 1, the marker is shown and a string resource is put before the title. Any
        // other value hides the marker and shows the bare title.
        if (data.is_new == 1) {
            holder.newest.setVisibility(View.VISIBLE);
            holder.title.setText(context.getString(R.string.null_empty_11) + data.title);
        } else {
            holder.newest.setVisibility(View.GONE);
            holder.title.setText(data.title);
        }
        // The comment count is written as comms followed by a string resource, with nothing
        // between them.
        holder.commentNum.setText(data.comms + context.getResources().getString(R.string.common));
        holder.name.setText(data.nickname);
        holder.deleteButton.setVisibility(View.GONE);
        // The 5 dp corner radius is turned into pixels here. The four flags that follow choose
        // which corners of the thumbnail are rounded.
        int closePxDp = AppUtils.dp2px(5.0F);

        ImageLoader.loadRoundedImageWithCorners(context, data.newsImg, holder.icon,
                closePxDp, false, true, false, true);
    }


    public void bindVideoItem(final NewsData data, NewsVideoItem holder) {
        if (data.is_new == 1) {
            holder.newest.setVisibility(View.VISIBLE);
            holder.content.setText(context.getString(R.string.null_empty_11) + data.title);
        } else {
            holder.newest.setVisibility(View.GONE);
            holder.content.setText(data.title);
        }

        // The image is requested at the row's pixel width, which is the screen width minus 30 dp.
        // For example, on a 1080-pixel screen where dp2px(30) returns 90, the URL ends with
        // "?x-oss-process=image/resize,w_990".
        int width = AppConfig.screenWidth - AppUtils.dp2px(30.0F);
        String url = data.video_pic + "?x-oss-process=image/resize,w_" + width;
        int cornerRadius = AppUtils.dp2px(5.0F);
        ImageLoader.loadRoundedImageWithCorners(context, url, holder.videoImage, cornerRadius,
                true, true, false, false);


        // A duration of zero or less hides the time label, so a missing duration does not show as
        // a formatted zero.
        if (data.video_time > 0) {
            holder.time.setText(TimeUtils.formatDuration(data.video_time));
            holder.time.setVisibility(View.VISIBLE);
        } else {
            holder.time.setVisibility(View.GONE);
        }
        holder.commentNum.setText(data.comms + "评论");
        holder.author.setText(data.nickname);

        // Each bind replaces the click listener, so a recycled row always opens the video of the
        // item it is showing now.
        holder.playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isFastClick()) {
                    return;
                }
                if (!TextUtils.isEmpty(data.video)) {
                    Intent intent = new Intent(NewsIndexListAdapter.this.context, SingleFullPlayerActivity.class);
                    VideoBean videoBean = new VideoBean();
                    videoBean.coverUrl = data.video_pic;
                    videoBean.videoUrl = data.video;
                    videoBean.width = AppConfig.screenWidth;
                    // The player is sized 16:9 from the screen width, using integer division. A
                    // width of 1080 gives 1080 * 9 / 16 = 607.
                    videoBean.height = videoBean.width * 9 / 16;
                    videoBean.duration = data.video_time;
                    intent.putExtra("video_bean", videoBean);
                    context.startActivity(intent);
                }
            }
        });
    }
}
