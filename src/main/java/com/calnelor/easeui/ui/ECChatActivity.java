package com.calnelor.easeui.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.calnelor.baselib.view.TitleBar;
import com.calnelor.easeui.R;
import com.calnelor.easeui.adapter.ChatHistoryHolder;
import com.calnelor.easeui.util.CommonUtils;
import com.calnelor.easeui.util.UserDisplayUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

/**
 * Chat screen handed off to from user pages, orders, projects and clubs. With "userId" it is the
 * chat with that IM user; with "tribeId" the club's group chat. The list shows the messages of that
 * IM conversation (the empty text while it has none); a typed text is sent through the IM chat
 * manager and shown at the end of the list, an empty one is not sent.
 */
public class ECChatActivity extends Activity {

    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_TRIBE_ID = "tribeId";

    private String toChatUsername;
    private EMConversation.EMConversationType conversationType;
    private EMConversation conversation;
    private BaseAdapter<EMMessage, ChatHistoryHolder> adapter;
    private RecyclerView listView;
    private TextView emptyView;
    private EditText inputView;

    public static void startChat(Context context, String userId) {
        Intent intent = new Intent(context, ECChatActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ease_activity_chat);
        TitleBar titleBar = (TitleBar) findViewById(R.id.chat_title);
        String userId = getIntent().getStringExtra(EXTRA_USER_ID);
        // 1 is a single chat, 2 a group chat
        if (userId != null) {
            titleBar.setTitle(getString(R.string.chat_title_user, userId));
            toChatUsername = userId;
            conversationType = CommonUtils.getConversationType(1);
        } else {
            titleBar.setTitle(R.string.chat_title_tribe);
            toChatUsername = String.valueOf(getIntent().getLongExtra(EXTRA_TRIBE_ID, 0));
            conversationType = CommonUtils.getConversationType(2);
        }
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, conversationType, true);

        listView = (RecyclerView) findViewById(R.id.chat_list);
        emptyView = (TextView) findViewById(R.id.chat_empty);
        inputView = (EditText) findViewById(R.id.chat_input);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseAdapter<EMMessage, ChatHistoryHolder>(conversation.getAllMessages()) {
            @Override
            public ChatHistoryHolder createDelegate(int viewType) {
                return new ChatHistoryHolder();
            }

            @Override
            public void bindItem(ChatHistoryHolder holder, EMMessage message, int position) {
                // Only messages sent from here are in the conversation, so each row has this
                // user's avatar.
                UserDisplayUtils.setCurrentUserAvatar(ECChatActivity.this, holder.avatarView);
                holder.messageView.setText(CommonUtils.getMessageDigest(message, ECChatActivity.this));
            }
        };
        listView.setAdapter(adapter);
        findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText(inputView.getText().toString());
            }
        });
        showMessages();
    }

    private void sendText(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        if (conversationType == EMConversation.EMConversationType.GroupChat) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        inputView.setText("");
        showMessages();
    }

    /**
     * Shows the conversation's messages, the newest in view, or the empty text while there are none.
     */
    private void showMessages() {
        adapter.setData(conversation.getAllMessages());
        boolean empty = adapter.getItemCount() == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (!empty) {
            listView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }
}
