/*
 * Turns push messages into system notifications. Each notify method picks a jump type and source
 * id and passes them to show. show builds a MainActivity intent that carries them as extras, wraps
 * it in a PendingIntent and posts the notification on one shared channel. A static counter gives
 * each notification and its PendingIntent their own id.
 */
package com.milelia.gameplatform.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.activity.MainActivity;
import com.milelia.gameplatform.module.news.model.NewNotifyModel;

/**
 * 个推透传消息转成系统通知；点击通知打开 MainActivity，由它按 jump_page_type / source_id 跳转。
 * jump_page_type: 2 评论列表, 3 众筹详情, 4 交易记录详情, 6 众筹进度, 9 游戏详情；没有类型的只打开首页。
 */
public class NotificationHelper {

    /**
     * The channel created on Android 8 and later and the one every builder names must use this
     * same id.
     */
    private static final String CHANNEL_ID = "push";

    private static final String JUMP_COMMENT = "2";
    private static final String JUMP_CROWD = "3";
    private static final String JUMP_ORDER = "4";
    private static final String JUMP_CROWD_UPDATE = "6";
    private static final String JUMP_GAME = "9";

    // 每条通知一个 id，后来的不顶掉前面的
    private static int notifyId = 0;

    //回复：打开游戏详情
    public static void notifyReply(Context context, String title, String content, String gameId) {
        show(context, title, content, JUMP_GAME, gameId);
    }

    //关注
    public static void notifyAttention(Context context, String title, String content) {
        show(context, title, content, null, null);
    }

    //话题
    public static void notifyTopic(Context context, String title, String content, String sourceId) {
        // Only source_id is attached here, with no jump_page_type, so MainActivity gets an id but
        // no page type.
        show(context, title, content, null, sourceId);
    }

    //订单：打开交易记录详情
    public static void notifyOrder(Context context, String title, String content, String orderId) {
        show(context, title, content, JUMP_ORDER, orderId);
    }

    //发货：打开交易记录详情
    public static void notifyDelivery(Context context, String title, String content, String sourceId) {
        show(context, title, content, JUMP_ORDER, sourceId);
    }

    //众筹：打开众筹详情
    public static void notifyCrowd(Context context, String title, String content, String sourceId) {
        show(context, title, content, JUMP_CROWD, sourceId);
    }

    //项目更新：打开众筹进度
    public static void notifyProject(Context context, String title, String content, String sourceId) {
        show(context, title, content, JUMP_CROWD_UPDATE, sourceId);
    }

    //评论：打开评论列表
    public static void notifyComment(Context context, String title, String content, String sourceId) {
        show(context, title, content, JUMP_COMMENT, sourceId);
    }

    //点赞
    public static void notifyLike(Context context, String title, String content) {
        show(context, title, content, null, null);
    }

    //其他消息
    public static void notifyNewMessage(Context context, NewNotifyModel model) {
        // Title, content and source_id are read straight from the model, so a null model throws
        // here.
        show(context, model.title, model.content, null, model.source_id);
    }

    private static void show(Context context, String title, String content, String jumpType, String sourceId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // Channels exist only from API 26 on; creating one whose id already exists keeps it, so
        // doing this on every notification does not reset the user's channel settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }

        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK is required because the context need not be an activity; SINGLE_TOP hands the
        // intent to a MainActivity already on top instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (jumpType != null) {
            intent.putExtra("jump_page_type", jumpType);
        }
        if (sourceId != null) {
            intent.putExtra("source_id", sourceId);
        }
        // The first notification gets 1. The same number is the PendingIntent request code, so
        // each notification keeps its own extras; with one shared code, FLAG_UPDATE_CURRENT would
        // overwrite older ones' extras with the newest.
        int id = ++notifyId;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // setAutoCancel removes the notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_system_notify)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // notifyId starts again at 0 in a new process, so a later id can match, and replace, a
        // notification still shown from before.
        manager.notify(id, builder.build());
    }
}
