package com.calnelor.easeui.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calnelor.baselib.view.TitleBar;
import com.calnelor.easeui.R;

/**
 * Chat screen handed off to from user pages, orders, projects and clubs. With "userId" it is the
 * chat with that IM user; with "tribeId" the club's group chat. No messages arrive over the IM
 * stand-in, so the message area shows the empty text.
 */
public class ECChatActivity extends Activity {

    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_TRIBE_ID = "tribeId";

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
        if (userId != null) {
            titleBar.setTitle(getString(R.string.chat_title_user, userId));
        } else {
            titleBar.setTitle(R.string.chat_title_tribe);
        }
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView empty = (TextView) findViewById(R.id.chat_empty);
        empty.setVisibility(View.VISIBLE);
    }
}
