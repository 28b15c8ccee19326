package com.calnelor.easeui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.calnelor.easeui.R;

/**
 * Row holder for the chat history list. The views are looked up in initView from the layout that
 * getLayoutId returns.
 */
public class ChatHistoryHolder extends AbstractItemDelegate {
    //头像
    public ImageView avatarView;
    //人物
    public TextView nameView;
    //未读数
    public TextView unreadView;
    //最近消息
    public TextView messageView;
    //时间
    public TextView timeView;
    //消息状态
    public View msgStateView;
    //整体
    public RelativeLayout layoutView;
    //有人@我
    public TextView mentionedView;

    @Override
    public void initView() {
        nameView = itemView.findViewById(R.id.name);
        unreadView = itemView.findViewById(R.id.unread_msg_number);
        messageView = itemView.findViewById(R.id.message);
        timeView = itemView.findViewById(R.id.time);
        avatarView = itemView.findViewById(R.id.avatar);
        msgStateView = itemView.findViewById(R.id.msg_state);
        layoutView = itemView.findViewById(R.id.list_itease_layout);
        mentionedView = itemView.findViewById(R.id.mentioned);
    }

    @Override
    public int getLayoutId(int viewType) {
        // Every row uses this one layout, so each id looked up in initView must exist in
        // ease_row_chat_history.
        return R.layout.ease_row_chat_history;
    }
}
