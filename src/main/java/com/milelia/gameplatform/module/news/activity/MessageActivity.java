/*
 * Hosts the message list. It sets the layout, titles the bar and makes the bar's left area close
 * the screen, then places a MessageFragment in fl_container.
 */
package com.milelia.gameplatform.module.news.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.calnelor.baselib.activity.BaseFragmentActivity;
import com.calnelor.baselib.view.TitleBar;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.fragment.MessageFragment;

/**
 * 消息列表：标题栏下放消息tab的 MessageFragment
 */
public class MessageActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.message);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish closes only this activity, so the previous screen shows again.
                finish();
            }
        });
        // 重建时 fragment 由系统恢复，不再重复添加
        if (savedInstanceState == null) {
            // Tags the fragment with MessageFragment's simple class name.
            addFragment(R.id.fl_container, new MessageFragment(), MessageFragment.class.getSimpleName());
        }
    }
}
