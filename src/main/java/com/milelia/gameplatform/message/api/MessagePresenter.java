/*
 * Turns message-screen actions into MessageApi calls. Each method builds its parameters, picks an
 * endpoint and passes the resulting Observable to the inherited load, which handles it for the
 * view given at construction. Page numbers and message types are sent as strings. The three switch
 * setters each send a single Integer field to the same settings endpoint.
 */
package com.milelia.gameplatform.message.api;

import com.trello.rxlifecycle3.components.RxActivity;
import com.trello.rxlifecycle3.components.support.RxFragment;
import com.trello.rxlifecycle3.components.support.RxFragmentActivity;
import com.calnelor.baselib.present.RequestPresenter;
import com.calnelor.baselib.view.BaseView;

import java.util.HashMap;

public class MessagePresenter extends RequestPresenter {

    /**
     * This initializer runs after super(...) and before the constructor body, so every presenter
     * uses the singleton's proxy.
     */
    private MessageApi api = MessageApiManager.getInstance().getApi();

    public MessagePresenter(RxFragment fragment) {
        // The fragment or activity is passed twice: once as lifecycle owner, and once cast to
        // BaseView. It must implement BaseView, or the cast throws ClassCastException.
        super(fragment, (BaseView) fragment);
    }

    public MessagePresenter(RxActivity activity) {
        super(activity, (BaseView) activity);
    }

    public MessagePresenter(RxFragmentActivity activity) {
        super(activity, (BaseView) activity);
    }


    public void clearUnreadMessages() {
        load(api.cleanUnreadMessages());
    }

    public void loadMessages(int type, int p) {
        // Both values are sent as strings; type 3 and page 2 give message_type=3 and p=2.
        HashMap map = new HashMap<String, String>();
        map.put("message_type", String.valueOf(type));
        map.put("p", String.valueOf(p));
        load(api.getMessages(map));
    }

    public void loadProjectUpdates(int p) {
        HashMap map = new HashMap<String, String>();
        map.put("p", String.valueOf(p));
        load(api.getProjectUpdates(map));
    }

    public void loadNotices(int p) {
        HashMap map = new HashMap<String, String>();
        map.put("p", String.valueOf(p));
        load(api.getNotices(map));
    }

    public void loadSettings() {
        load(api.getSettings());
    }

    public void loadGroupMessages() {
        load(api.getGroupMessages());
    }

    /**
     * Only comment_msg_on goes in the map. The like and rest-mode setters below each send their
     * own single key in the same way. on is passed through unchanged, for example 1 or 0.
     */
    public void setCommentMsgOn(int on) {
        HashMap map = new HashMap<String, Integer>();
        map.put("comment_msg_on", on);
        load(api.updateSetting(map));
    }

    public void setLikeMsgOn(int on) {
        HashMap map = new HashMap<String, Integer>();
        map.put("like_msg_on", on);
        load(api.updateSetting(map));
    }

    public void setRestModeOn(int on) {
        HashMap map = new HashMap<String, Integer>();
        map.put("rest_mode_on", on);
        load(api.updateSetting(map));
    }

    public void sendFeedback(String content) {
        HashMap map = new HashMap<String, String>();
        // The feedback text is put as given, with no trimming or length check here.
        map.put("content", content);
        load(api.submitFeedback(map));
    }
}
