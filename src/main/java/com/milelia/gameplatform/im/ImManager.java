package com.milelia.gameplatform.im;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.mobileim.YWIMKit;
import com.calnelor.easeui.ui.ECChatActivity;

/**
 * Holds the IM kit of the app (Alibaba OpenIM) and opens the club (tribe) chat. One instance for
 * the whole app.
 */
public class ImManager {

    private static final ImManager INSTANCE = new ImManager();

    private final YWIMKit imKit = new YWIMKit();

    private ImManager() {
    }

    public static ImManager getInstance() {
        return INSTANCE;
    }

    public YWIMKit getIMKit() {
        return imKit;
    }

    /**
     * Opens the chat of a club's tribe; the tribe id is the club's club_im.
     */
    public void openTribeChat(Activity activity, Long tribeId) {
        if (activity == null || tribeId == null) {
            return;
        }
        Intent intent = new Intent(activity, ECChatActivity.class);
        intent.putExtra(ECChatActivity.EXTRA_TRIBE_ID, tribeId.longValue());
        activity.startActivity(intent);
    }
}
