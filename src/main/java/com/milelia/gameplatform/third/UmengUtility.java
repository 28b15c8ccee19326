/*
 * Sets up the Umeng SDK and the WeChat, QQ and Sina Weibo share platforms from string resources,
 * then opens a share board for a web page. umengInit is meant to run before shareWebUrl. It
 * initializes the SDK, creates the UMShareAPI instance and then registers the platform keys
 * through platformInit. onActivityResult hands activity results back to UMShareAPI, so shares that
 * return through an activity result reach the SDK.
 */
package com.milelia.gameplatform.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.milelia.gameplatform.R;

public class UmengUtility {

    /**
     * Integer codes 1 to 3 for the three platforms configured in platformInit. Interface fields
     * are implicitly public static final.
     */
    public interface THIRD_TYPE {
        public int Sina = 1;
        public int WeXin = 2;
        public int QQ = 3;
    }

    public static void umengInit(Context context) {
        UMConfigure.setLogEnabled(false);
        // The last argument is passed as null. Logging is switched off just before this call.
        UMConfigure.init(
                context,
                context.getString(R.string.uMeng_app_key),
                context.getString(R.string.uMeng_app_bundle_id), UMConfigure.DEVICE_TYPE_PHONE, null);// SDK 初始化
        //初始化 UMShareAPI
        UMShareAPI.get(context);
        // Platform keys are registered only after the SDK and UMShareAPI are set up.
        platformInit(context);
    }

    public static void platformInit(Context context) {
        PlatformConfig.setWeixin(context.getString(R.string.weChat_key), context.getString(R.string.weChat_secret));
        PlatformConfig.setQQZone(context.getString(R.string.qq_key), context.getString(R.string.qq_secret));
        PlatformConfig.setSinaWeibo(context.getString(R.string.sina_key), context.getString(R.string.sina_secret), context.getString(R.string.sina_re_url));
    }

    /**
     * Opens the share board with the platforms registered in platformInit; the page is shared
     * with its title, description and thumb as the picture.
     */
    public static void shareWebUrl(Activity activity, String url, String title, String description, Bitmap thumb) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(new UMImage(activity, thumb));
        web.setDescription(description);

        // Five entries are shown but only three sets of keys exist: WeChat and WeChat Moments
        // share the Weixin keys, and QQ and QZone share the QQ keys.
        new ShareAction(activity)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
                .open();
    }

    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }
}
