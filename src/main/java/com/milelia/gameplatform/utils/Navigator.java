/*
 * Builds the intents that open the app's screens and starts every one through start, which adds
 * the new-task flag when the context is not an Activity. The single-screen helpers put the id the
 * target screen reads into its extras. jump and open map a redirect type or a notification type to
 * one of those helpers, and web pages go through openWebPage, which sends logged-out users to the
 * login screen. goLogin, goUserHome and openProjectDetail are second names for other methods.
 */
package com.milelia.gameplatform.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.milelia.gameplatform.module.circle.activity.DiscussDetailActivity;
import com.milelia.gameplatform.module.circle.activity.TopicDetailActivity;
import com.milelia.gameplatform.module.club.activity.ClubDetailsActivity;
import com.milelia.gameplatform.module.crowdfunding.activity.CrowdDetailActivity;
import com.milelia.gameplatform.module.crowdfunding.model.RedirectExtValueBean;
import com.milelia.gameplatform.module.news.activity.NewsDetailActivity;
import com.milelia.gameplatform.module.news.model.NotifyModel;
import com.milelia.gameplatform.module.user.activity.CommonWebviewActivity;
import com.milelia.gameplatform.module.user.activity.CreateWorkOrderActivity;
import com.milelia.gameplatform.module.user.activity.GrowthValueActivity;
import com.milelia.gameplatform.module.user.activity.LoginActivity;
import com.milelia.gameplatform.module.user.activity.MyAchievementActivity;
import com.milelia.gameplatform.module.user.activity.ScoreDetailActivity;
import com.milelia.gameplatform.module.user.activity.TaskCenterActivity;
import com.milelia.gameplatform.module.user.activity.UserDetailActivity;
import com.milelia.gameplatform.module.user.activity.WearMedalActivity;

/**
 * Opens the app's screens with the extras they read.
 */
public class Navigator {

    /**
     * Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
     * Activity, such as the application context; from an Activity the new screen stays in that
     * Activity's task.
     */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void toLogin(Context context) {
        start(context, new Intent(context, LoginActivity.class));
    }

    public static void goLogin(Context context) {
        toLogin(context);
    }

    public static void toUserHome(Context context, String userId) {
        Intent intent = new Intent(context, UserDetailActivity.class);
        // The key is UserDetailActivity's own constant, so the sender and the reader stay in step.
        intent.putExtra(UserDetailActivity.USER_ID_EXTRA, userId);
        start(context, intent);
    }

    public static void goUserHome(Context context, String userId) {
        toUserHome(context, userId);
    }

    public static void openCrowdDetail(Context context, int projectId) {
        Intent intent = new Intent(context, CrowdDetailActivity.class);
        // The project id goes in as an int under project_id, so the detail screen has to read it
        // with the same key and type.
        intent.putExtra("project_id", projectId);
        start(context, intent);
    }

    public static void openProjectDetail(Context context, int projectId) {
        openCrowdDetail(context, projectId);
    }

    public static void openNewsDetail(Context context, String newsId) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra(NewsDetailActivity.NEWS_ID_EXTRA, newsId);
        start(context, intent);
    }

    public static void openGrowUp(Context context) {
        start(context, new Intent(context, GrowthValueActivity.class));
    }

    public static void openMedalCenter(Context context) {
        start(context, new Intent(context, MyAchievementActivity.class));
    }

    public static void openScoreCenter(Context context) {
        start(context, new Intent(context, ScoreDetailActivity.class));
    }

    /**
     * The medal chooser, with the id of the medal worn now.
     */
    public static void toChooseMedal(Context context, int medalId) {
        Intent intent = new Intent(context, WearMedalActivity.class);
        // The medal id is passed as an int under medal_id.
        intent.putExtra("medal_id", medalId);
        start(context, intent);
    }

    /**
     * The task center, where tasks earn growth value.
     */
    public static void toIncreaseGrowthValue(Context context) {
        start(context, new Intent(context, TaskCenterActivity.class));
    }

    public static void startCreateWorkOrder(Context context) {
        start(context, new Intent(context, CreateWorkOrderActivity.class));
    }

    /**
     * Follows a redirect as the home banners do: 1 shop goods (value appended to the shop
     * address), 2 web page, 3 crowdfunding project id, 4 article id, 5 discussion post id, 6 WeChat
     * mini program (ext path), 7 Taobao item id. Other types open nothing here.
     */
    public static void jump(int redirectType, String value, RedirectExtValueBean ext, Activity activity) {
        switch (redirectType) {
            case 1:
                // The value is appended to the shop address as it is, with no separator added.
                openWebPage(activity, "https://shop.boardgame.example/app_v1" + value);
                break;
            case 2:
                openWebPage(activity, value);
                break;
            case 3:
                // A value that is not an integer, such as an empty string, is swallowed and
                // nothing opens.
                try {
                    openCrowdDetail(activity, Integer.parseInt(value));
                } catch (NumberFormatException e) {
                }
                break;
            case 4:
                openNewsDetail(activity, value);
                break;
            case 5:
                Intent intent = new Intent(activity, DiscussDetailActivity.class);
                // Unlike the project id in case 3, the post id stays a string.
                intent.putExtra("discuss_id", value);
                start(activity, intent);
                break;
            case 6:
                // When no ext is given, an empty path is passed.
                AppUtils.launchWeChatMiniProgram(activity, value, ext != null ? ext.path : "");
                break;
            case 7:
                // When the app with this package is installed, the item opens in it through its
                // own URI scheme; otherwise the same item id goes to the system browser.
                if (AppUtils.isAppInstalled(activity, "com.taobao.taobao")) {
                    AppUtils.openTaobaoDetail(activity, "taobao://item.taobao.com/item.htm?id=" + value);
                } else {
                    AppUtils.openInSystemBrowser(activity, "https://item.taobao.com/item.htm?id=" + value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens what a notification is about, by its type: 2 the follower's home page, 10 and 14 the
     * news article, 13 the topic and 33 the topic at its comments, 41 and 42 the club. The other
     * types (comment and reply likes, discussion replies, system messages) open nothing.
     */
    public static void open(Activity activity, NotifyModel model) {
        switch (model.type) {
            case 2:
                toUserHome(activity, model.user_id);
                break;
            case 10:
            case 14:
                // news_id is turned into a string because openNewsDetail takes the id as a string.
                openNewsDetail(activity, String.valueOf(model.news_id));
                break;
            case 13:
            case 33:
                Intent topic = new Intent(activity, TopicDetailActivity.class);
                topic.putExtra(TopicDetailActivity.DYNAMICID, model.dynamic_id);
                // Only type 33 sets this flag to true, so type 13 opens the topic normally and
                // type 33 asks the screen to jump to its comment area.
                topic.putExtra(TopicDetailActivity.NEED_JUMP_TO_COMMENT_AREA, model.type == 33);
                start(activity, topic);
                break;
            case 41:
            case 42:
                Intent club = new Intent(activity, ClubDetailsActivity.class);
                // The club id goes in under the plain key club_id.
                club.putExtra("club_id", model.club_id);
                start(activity, club);
                break;
            default:
                break;
        }
    }

    /**
     * A web page in the app's web view; logged-out users go to the login screen instead.
     */
    private static void openWebPage(Context context, String url) {
        // The login check comes first, so a logged-out user sees the login screen instead and the
        // url is dropped, not reopened after login.
        if (!AppUtils.isLoggedIn()) {
            toLogin(context);
            return;
        }
        Intent intent = new Intent(context, CommonWebviewActivity.class);
        intent.putExtra("web_url", url);
        // web_type 2 is passed for every page opened through this method.
        intent.putExtra("web_type", 2);
        start(context, intent);
    }
}
