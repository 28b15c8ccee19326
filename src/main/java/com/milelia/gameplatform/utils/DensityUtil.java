package com.milelia.gameplatform.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milelia.gameplatform.support.image.ImageLoader;

/**
 * dp to px conversion, screen width and showing a user's avatar and nickname. The conversion and
 * the login, click, clipboard and number helpers that callers of this class use are those of
 * AppUtils.
 */
public class DensityUtil {

    public static int dp2px(float dp) {
        return AppUtils.dpToPx(dp);
    }

    public static int dp2px(Context context, float dp) {
        return AppUtils.dp2px(context, dp);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    public static int dp(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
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

    public static String getUserId() {
        return AppUtils.getUserId();
    }

    public static boolean isLogin() {
        return AppUtils.isLoggedIn();
    }

    public static boolean isLoggedIn() {
        return AppUtils.isLoggedIn();
    }

    public static boolean isFastClick() {
        return AppUtils.isFastClick();
    }

    public static boolean isMobile(String phone) {
        return AppUtils.isMobileNumber(phone);
    }

    public static void copyToClipboard(String text) {
        AppUtils.copyToClipboard(text);
    }

    public static void copyText(String text) {
        AppUtils.copyToClipboard(text);
    }

    public static double divide(int value, double divisor) {
        return AppUtils.divideExact(value, divisor);
    }

    public static String formatAmount(double value) {
        return AppUtils.formatDecimal(value);
    }
}
