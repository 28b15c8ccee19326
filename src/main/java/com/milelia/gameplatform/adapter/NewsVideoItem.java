/*
 * Binds the views of a news row that shows a video. These are the content text, the video image
 * with a play icon, the time, the comment count, the author and a newest marker. initView looks
 * each one up by id in itemView, and getLayoutId supplies the layout.
 */
package com.milelia.gameplatform.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

public class NewsVideoItem extends AbstractItemDelegate {

    public ImageView videoImage;
    public ImageView playIcon;
    public TextView time;
    public TextView commentNum;
    public TextView author;
    public TextView newest;
    public TextView content;

    /**
     * itemView must be set before this runs; an id absent from the layout leaves its field null.
     */
    @Override
    public void initView() {
        content = itemView.findViewById(R.id.tv_content);
        videoImage = itemView.findViewById(R.id.iv_video_img);
        playIcon = itemView.findViewById(R.id.iv_play);
        time = itemView.findViewById(R.id.tv_time);
        commentNum = itemView.findViewById(R.id.tv_comment_num);
        author = itemView.findViewById(R.id.tv_author);
        newest = itemView.findViewById(R.id.tv_newest);
    }

    /**
     * The same layout id is returned whatever layoutType is passed.
     */
    @Override
    public int getLayoutId(int layoutType) {
        return R.layout.news_fragment_adapter_item_video_type;
    }

}
