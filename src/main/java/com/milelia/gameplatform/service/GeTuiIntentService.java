/*
 * Receives callbacks from the Getui push SDK and turns pass-through messages into local
 * notifications or in-app events. onReceiveMessageData decodes the payload as JSON and reads the
 * integer type directly from the raw object. It then maps the whole payload onto NewNotifyModel
 * with Gson and hands both to dispatchNotification, which either picks a NotificationHelper method
 * by type or posts an EventBus event. The other callbacks, for client id, online state, command
 * results, service pid and SDK-displayed notifications, only log what they receive.
 */
package com.milelia.gameplatform.service;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.milelia.gameplatform.model.eventbus.user.UserInfoUpdateNotify;
import com.milelia.gameplatform.module.news.model.NewNotifyModel;
import com.milelia.gameplatform.util.NotificationHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 继承 GTIntentService 接收来自个推的消息
 * onReceiveMessageData 处理透传消息
 * onReceiveClientId 接收 cid
 * onReceiveOnlineState cid 离线上线通知
 * onReceiveCommandResult 各种事件处理回执
 */
public class GeTuiIntentService extends GTIntentService {

    private static final String TAG = "GetuiSdkDemo";

    /**
     * No-argument constructor, which the system needs in order to instantiate the service.
     */
    public GeTuiIntentService() {

    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.d(TAG, "onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        Log.d(TAG, "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = "
                + pkg + "\ncid = " + cid);

        if (payload == null) {
            Log.e(TAG, "receiver payload = null");
        } else {
            // Decoded with the platform default charset, which on Android is UTF-8.
            String data = new String(payload);
            Log.d(TAG, "receiver payload = " + data);
            try {
                JSONObject jsonObject = new JSONObject(data);
                // The type is read from the raw JSON rather than from the Gson model. A missing
                // type, or one that can't be read as an int, throws JSONException; the message is
                // then dropped after its stack trace is printed, and nothing is shown.
                int type = jsonObject.getInt("type");
                Gson gson = new Gson();
                NewNotifyModel model = gson.fromJson(data, NewNotifyModel.class);
                //分发推送
                dispatchNotification(model, type);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //系统通知
    private void dispatchNotification(NewNotifyModel model, int type) {
        // Chooses the NotificationHelper call by push type. Each call gets the title and content
        // plus, depending on type, game_id, news_id, source_id or nothing. Several types share a
        // handler: 105, 106 and 107 all go to notifyAttention, and 108 and 158 both go to
        // notifyTopic. The service itself is passed as the Context.
        switch (type) {
            case 102:
                NotificationHelper.notifyReply(this, model.title, model.content, model.game_id);
                break;
            case 105:
            case 106:
            case 107:
                NotificationHelper.notifyAttention(this, model.title, model.content);
                break;
            case 108:
                NotificationHelper.notifyTopic(this, model.title, model.content, model.source_id);
                break;
            case 158:
                NotificationHelper.notifyTopic(this, model.title, model.content, model.source_id);
                break;
            case 101:
                NotificationHelper.notifyOrder(this, model.title, model.content, model.news_id);
                break;
            case 152:
                NotificationHelper.notifyDelivery(this, model.title, model.content, model.source_id);
                break;
            case 155:
            case 156:
                NotificationHelper.notifyCrowd(this, model.title, model.content, model.source_id);
                break;
            case 157:
                NotificationHelper.notifyProject(this, model.title, model.content, model.source_id);
                break;
            case 151:
            case 153:
            case 154:
            case 159:
            case 160:
                NotificationHelper.notifyComment(this, model.title, model.content, model.source_id);
                break;
            case 161:
                NotificationHelper.notifyLike(this, model.title, model.content);
                break;
            // Type 2 shows nothing. It posts a UserInfoUpdateNotify on the default EventBus with
            // info type 4 and the fans/attention flag set, so subscribers can refresh that data.
            case 2:
                UserInfoUpdateNotify userInfoUpdateNotify = new UserInfoUpdateNotify();
                userInfoUpdateNotify.setInfoType(4);
                userInfoUpdateNotify.setFansAttention(true);
                EventBus.getDefault().post(userInfoUpdateNotify);
                break;
            // Any type not listed, for example 103, falls through to a generic notification built
            // from the whole model.
            default:
                NotificationHelper.notifyNewMessage(this, model);
                break;
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.i(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.d(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d(TAG, "onReceiveCommandResult -> " + cmdMessage);
    }

    /**
     * Fires for notifications the SDK displays itself. It only logs the message fields and never
     * reaches dispatchNotification.
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        Log.d(TAG, "onNotificationMessageArrived -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid
                + "\npkg = " + pkg + "\ncid = " + cid + "\ntitle = " + msg.getTitle() + "\ncontent = " + msg.getContent());
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        Log.d(TAG, "onNotificationMessageClicked -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid
                + "\npkg = " + pkg + "\ncid = " + cid + "\ntitle = " + msg.getTitle() + "\ncontent = " + msg.getContent());
    }

}
