package com.milelia.gameplatform.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milelia.gameplatform.support.image.ImageLoader;

/**
 * dp to px conversion (that of AppUtils), screen width and showing a user's avatar and nickname.
 */
public class DensityUtil {

    public static int dp2px(float dp) {
        return AppUtils.dp2px(dp);
    }

    public static int dp2px(Context context, float dp) {
        return AppUtils.dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Shows a user's avatar and nickname.
     */
    public static void setUserInfo(Context context, ImageView avatarView, TextView nicknameView, String nickname, String avatarUrl) {
        ImageLoader.loadAvatar(context, avatarUrl, avatarView);
        nicknameView.setText(nickname);
    }

    public static void setUserInfo(Context context, TextView nicknameView, ImageView avatarView, String nickname, String avatarUrl) {
        setUserInfo(context, avatarView, nicknameView, nickname, avatarUrl);
    }

    public static void bindUserInfo(Context context, ImageView avatarView, TextView nicknameView, String nickname, String avatarUrl) {
        setUserInfo(context, avatarView, nicknameView, nickname, avatarUrl);
    }

    /**
     * Shows the sort key in sortText; sortView is selected for a descending order ("desc"). Both
     * are hidden while no sort key is set.
     */
    public static void showSortInfo(Context context, TextView sortText, View sortView, String sortKey, String sortOrder) {
        if (TextUtils.isEmpty(sortKey)) {
            sortText.setVisibility(View.GONE);
            sortView.setVisibility(View.GONE);
            return;
        }
        sortText.setVisibility(View.VISIBLE);
        sortView.setVisibility(View.VISIBLE);
        sortText.setText(sortKey);
        sortView.setSelected("desc".equals(sortOrder));
    }
}
