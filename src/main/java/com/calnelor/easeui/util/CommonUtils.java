/*
 * Static helpers for the chat UI: network and storage checks, building and summarising Hyphenate
 * messages, and picking a sorting letter for contacts. createExpressionMessage sets the
 * em_is_big_expression attribute, which getMessageDigest later reads to decide how that message is
 * summarised in a list. setUserInitial hands the chosen name to the private Initial class, which
 * turns its first character into an uppercase letter or "#". The methods keep no state of their
 * own beyond the TAG constant used for logging.
 */
package com.calnelor.easeui.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.HanziToPinyin;
import com.calnelor.easeui.R;
import com.calnelor.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具类
 */
public class CommonUtils {
    private static final String TAG = "CommonUtils";

    /**
     * 判断网络是否连接
     *
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
        // Stays false when context is null, so a missing context reads as offline.
        boolean ret = false;
        if (context != null) {
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkTnfo = conn.getActiveNetworkInfo();
            // A network counts as connected only when an active network exists and reports itself
            // both available and connected.
            ret = (networkTnfo != null && networkTnfo.isAvailable() && networkTnfo.isConnected());
        }
        return ret;
    }

    /**
     * 判断sd卡是否已安装
     *
     * @return
     */
    public static boolean isSdcardMounted() {
        // Only MEDIA_MOUNTED matches, so storage mounted read-only (MEDIA_MOUNTED_READ_ONLY)
        // returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static EMMessage createExpressionMessage(String toChatUsername, String unicode, String expressionId) {
        // The body is the unicode wrapped in brackets, so "smile" becomes "[smile]";
        // getMessageDigest shows this text for a big expression that has one.
        EMMessage message = EMMessage.createTxtSendMessage("[" + unicode + "]", toChatUsername);

        // The expression id is added only when non-null, while the big-expression flag below is
        // set every time.
        if(expressionId != null){
            message.setAttribute("em_expression_id", expressionId);
        }

        message.setAttribute("em_is_big_expression", true);
        return message;
    }

    /**
     * 判断消息是否是忽略通知的消息
     *
     * @param message
     * @return
     */
    public static boolean isNotificationIgnored(EMMessage message) {
        // A missing attribute counts as false, so a message is notified unless
        // em_ignore_notification was set to true.
        return message.getBooleanAttribute("em_ignore_notification", false);
    }

    public static EMConversation.EMConversationType getConversationType(int type) {
        // 1 maps to single chat and 2 to group chat; every other value, including 0 and negatives,
        // maps to chat room.
        if (type == 1) {
            return EMConversation.EMConversationType.Chat;
        } else if (type == 2) {
            return EMConversation.EMConversationType.GroupChat;
        } else {
            return EMConversation.EMConversationType.ChatRoom;
        }
    }

    public static String getTopActivityName(Context context) {
        String topActivityClassName = "";
        ActivityManager activityManager = (ActivityManager) (context.getSystemService(android.content.Context.ACTIVITY_SERVICE));
        // Asks for just the first running task, whose top activity is the foreground one; a null
        // list leaves the result as "".
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos != null) {
            ComponentName f = runningTaskInfos.get(0).topActivity;
            topActivityClassName = f.getClassName();
        }
        return topActivityClassName;
    }

    /**
     * Usually the message for displaying the last message in the list
     *
     * @param message
     * @param context
     * @return
     */
    public static String getMessageDigest(EMMessage message, Context context) {
        String digest = "";
        switch (message.getType()) {
            case LOCATION: //位置消息
                // A received location formats the sender id into location_recv, while a sent one
                // shows location_prefix as it is.
                if (message.direct() == EMMessage.Direct.RECEIVE) {
                    //from xxx
                    String unreadColumn = context.getResources().getString(R.string.location_recv);
                    digest = String.format(unreadColumn, message.getFrom());
                } else {
                    //to xxx
                    String unreadColumn = context.getResources().getString(R.string.location_prefix);
                    digest = unreadColumn;
                }
                break;
            case IMAGE: //图片消息
                digest = getStringRes(context, R.string.picture);
                break;
            case VOICE://语音消息
                digest = getStringRes(context, R.string.voice_prefix);
                break;
            case VIDEO: //视频消息
                digest = getStringRes(context, R.string.video);
                break;
            case TXT: //文本消息
                EMTextMessageBody textMessageBody = (EMTextMessageBody) message.getBody();
                // The flags are checked in this order, so a message marked as both a voice call
                // and a video call is summarised as a voice call.
                if (message.getBooleanAttribute("is_voice_call", false)) {
                    digest = getStringRes(context, R.string.voice_call) + textMessageBody.getMessage();
                } else if (message.getBooleanAttribute("is_video_call", false)) {
                    digest = getStringRes(context, R.string.video_call) + textMessageBody.getMessage();
                } else if (message.getBooleanAttribute("em_is_big_expression", false)) {
                    // A big expression with empty text falls back to the dynamic_expression
                    // string; otherwise its own text, such as "[smile]", is shown.
                    if (TextUtils.isEmpty(textMessageBody.getMessage())) {
                        digest = getStringRes(context, R.string.dynamic_expression);
                    } else {
                        digest = textMessageBody.getMessage();
                    }
                } else {
                    digest = textMessageBody.getMessage();
                }
                break;
            case FILE://文件
                digest = getStringRes(context, R.string.file);
                break;
            default:
                // Unlisted message types are logged and give an empty digest.
                EMLog.e(TAG, "error, unknow type");
                return "";
        }
        return digest;
    }

    /**
     * Package-private shorthand for reading a string resource, used by getMessageDigest.
     */
    static String getStringRes(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    private static final class Initial {
        /**
         * 根据传进来的名字进行截取第一个字符：#、A、B...
         *
         * @param name
         * @return
         */
        String getInitial(String name) {
            // Empty names and names that start with a digit both go into the "#" group.
            if (TextUtils.isEmpty(name)) {
                return "#";
            } else if (Character.isDigit(name.toLowerCase().charAt(0))) {
                return "#";
            }
            // Only the first character is converted; if its first token's target is "zhang", the
            // initial becomes "Z".
            ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(name.substring(0, 1));
            if (tokens != null && tokens.size() > 0 && tokens.get(0).target.length() > 0) {
                HanziToPinyin.Token token = tokens.get(0);
                String upperCase = token.target.substring(0, 1).toUpperCase();
                char firstChar = upperCase.charAt(0);
                // Anything outside A to Z after uppercasing, such as punctuation, is grouped under
                // "#".
                if (firstChar < 'A' || firstChar > 'Z') {
                    return "#";
                }
                return upperCase;
            } else {
                return "#";
            }
        }
    }

    /**
     * 条目数据的初始化设置：
     * 优先使用昵称，其次使用userName
     *
     * @param user
     */
    public static void setUserInitial(EaseUser user) {
        // Stays "#" when both nickname and username are empty.
        String initialStr = "#";

        // The nickname wins, so a user with both sorts by nickname rather than username.
        if (!TextUtils.isEmpty(user.getNickname())) {
            initialStr = new CommonUtils.Initial().getInitial(user.getNickname());
        } else if (!TextUtils.isEmpty(user.getUsername())) {
            initialStr = new CommonUtils.Initial().getInitial(user.getUsername());
        }
        user.setInitialLetter(initialStr);
    }
}
