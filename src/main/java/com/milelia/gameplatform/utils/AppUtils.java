package com.milelia.gameplatform.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.calnelor.baselib.util.AppConfig;
import com.calnelor.baselib.util.Prefs;
import com.calnelor.baselib.util.UiUtils;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.module.user.model.UserData;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.UUID;

/**
 * App helpers. Keeps the login state in Prefs: saveUserData stores the token and the user's id,
 * nickname, avatar and phone, clearUserCache removes them; isLoggedIn is true while a user with a
 * token is stored. Also click throttling, input checks, number formats, the SMS request sign and
 * opening other apps and pages.
 */
public class AppUtils {

    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_IMG_URL = "img_url";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_THIRD_LOGIN_WAY = "third_login_way";

    private static final String TAOBAO_PACKAGE = "com.taobao.taobao";

    private static final int FAST_CLICK_INTERVAL = 500;

    private static long lastClickTime;

    // ---------------------------------------------------------------- login state

    /**
     * Stores the logged-in user and makes its token the one sent with requests.
     */
    public static void saveUserData(UserData userData) {
        Context context = AppConfig.appContext;
        Prefs.putString(context, KEY_TOKEN, userData.token);
        Prefs.putString(context, KEY_USER_ID, userData.user_id);
        Prefs.putString(context, KEY_NICKNAME, userData.nickname);
        Prefs.putString(context, KEY_IMG_URL, userData.img_url);
        Prefs.putString(context, KEY_PHONE, userData.phone);
        AppConfig.token = userData.token;
    }

    /**
     * Removes the stored user, token and third-party login way, and the token sent with requests.
     */
    public static void clearUserCache() {
        Prefs.removeKeys(AppConfig.appContext, KEY_TOKEN, KEY_USER_ID, KEY_NICKNAME, KEY_IMG_URL,
                KEY_PHONE, KEY_THIRD_LOGIN_WAY);
        AppConfig.token = "";
    }

    public static boolean isLoggedIn() {
        return isLogin(AppConfig.appContext);
    }

    /**
     * True while a user id and a token are stored.
     */
    public static boolean isLogin(Context context) {
        return !TextUtils.isEmpty(getUserId(context))
                && !TextUtils.isEmpty(Prefs.getString(context, KEY_TOKEN, ""));
    }

    public static String getToken() {
        return Prefs.getString(AppConfig.appContext, KEY_TOKEN, "");
    }

    /**
     * The stored user id, "" when logged out.
     */
    public static String getUserId() {
        return getUserId(AppConfig.appContext);
    }

    public static String getUserId(Context context) {
        return Prefs.getString(context, KEY_USER_ID, "");
    }

    public static String getNickname() {
        return Prefs.getString(AppConfig.appContext, KEY_NICKNAME, "");
    }

    public static String getCachedAvatarUrl() {
        return Prefs.getString(AppConfig.appContext, KEY_IMG_URL, "");
    }

    /**
     * The third-party platform of the last login (0 WeChat, 1 QQ, 2 Weibo), -1 when none is
     * stored.
     */
    public static int getThirdLoginWay() {
        return Prefs.getInt2(AppConfig.appContext, KEY_THIRD_LOGIN_WAY, -1);
    }

    // ---------------------------------------------------------------- clicks

    /**
     * True when called again within intervalMillis of the last call that returned false; such a
     * click is to be ignored.
     */
    public static boolean isFastClick(int intervalMillis) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < intervalMillis) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastClick() {
        return isFastClick(FAST_CLICK_INTERVAL);
    }

    /**
     * A tap on a participant's avatar; it only counts as a click for isFastClick.
     */
    public static void onUserHeaderClick() {
        isFastClick();
    }

    // ---------------------------------------------------------------- input checks

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isMobileNumber(String phone) {
        return phone != null && phone.matches("^1\\d{10}$");
    }

    /**
     * 6 to 16 characters, letters and digits only, with at least one of each.
     */
    public static boolean isValidPassword(String password) {
        return password != null && password.matches("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z0-9]{6,16}$");
    }

    /**
     * True when the text holds anything other than Chinese characters, letters and digits.
     */
    public static boolean containsIllegalChar(String text) {
        return text != null && !text.matches("^[\\u4e00-\\u9fa5A-Za-z0-9]*$");
    }

    public static boolean isAllDigits(String text) {
        return text != null && text.matches("^\\d+$");
    }

    /**
     * Checks a new nickname and toasts the reason when it is refused: it must not be empty and
     * may hold only Chinese characters, letters and digits.
     */
    public static boolean validateNickname(Context context, String nickname) {
        if (TextUtils.isEmpty(nickname) || TextUtils.isEmpty(nickname.trim())) {
            ToastUtil.show(context, "昵称不能为空", android.widget.Toast.LENGTH_SHORT);
            return false;
        }
        if (containsIllegalChar(nickname)) {
            ToastUtil.show(context, "昵称只能包含中文、字母和数字", android.widget.Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * A reply target named "null" (the server's text for a missing user) is not highlighted.
     */
    public static boolean isBlocked(String name) {
        return "null".equals(name);
    }

    // ---------------------------------------------------------------- numbers and text

    /**
     * value / divisor rounded half up to two decimals, e.g. 123456 / 100.0 gives 1234.56.
     */
    public static double divideExact(int value, double divisor) {
        return new BigDecimal(value).divide(new BigDecimal(Double.toString(divisor)), 2,
                BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * At most two decimals, trailing zeros dropped: 1234.50 gives "1234.5", 3.0 gives "3".
     */
    public static String formatDecimal(double value) {
        return new DecimalFormat("0.##").format(value);
    }

    /**
     * The characters of text in order, each kept only at its first place: "北京北京市" gives
     * "北京市".
     */
    public static String getUniqueChars(String text) {
        if (text == null) {
            return "";
        }
        Set<Character> chars = new LinkedHashSet<>();
        for (int i = 0; i < text.length(); i++) {
            chars.add(text.charAt(i));
        }
        StringBuilder sb = new StringBuilder();
        for (Character c : chars) {
            sb.append(c);
        }
        return sb.toString();
    }

    public static String formatCity(String city) {
        return getUniqueChars(city);
    }

    /**
     * The items joined by "|", e.g. ["a", "b"] gives "a|b"; an empty or null list gives "".
     */
    public static String joinWithPipe(List<String> items) {
        if (items == null) {
            return "";
        }
        return TextUtils.join("|", items);
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    public static long getCurrentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * The sign of an SMS request: the MD5 of the sorted "key=value" pairs joined by "&", e.g. of
     * "phone=13800000000&str=...&time=1600000000".
     */
    public static String buildSignedQuery(SortedMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return Md5Utils.getMd5(sb.toString());
    }

    /**
     * A new image file name from the current time, e.g. "1600000000000.jpg".
     */
    public static String createFileName() {
        return System.currentTimeMillis() + ".jpg";
    }

    // ---------------------------------------------------------------- sizes

    /**
     * dp in pixels at the display's density, rounded: 10 dp at density 3 gives 30.
     */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // ---------------------------------------------------------------- system

    public static void copyToClipboard(String text) {
        ClipboardManager manager = (ClipboardManager) AppConfig.appContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the keyboard of the activity's window.
     */
    public static void hideSoftInput(Activity activity) {
        hideSoftInput(activity, activity.getWindow().getDecorView());
    }

    public static void showSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            view.requestFocus();
            imm.showSoftInput(view, 0);
        }
    }

    public static boolean isMiui() {
        return UiUtils.isXiaomi();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * From API 28 on, a process other than the main one gets its own WebView data directory, as
     * WebView requires when several processes use it.
     */
    public static void setWebViewDataDirectorySuffix(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            if (!context.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the WeChat mini program userName at path with the app's WeChat key.
     */
    public static void launchWeChatMiniProgram(Context context, String userName, String path) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, context.getString(R.string.weChat_key));
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

    // ---------------------------------------------------------------- open pages

    private static void openUri(Context context, String url, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens url in the system browser (or whatever app handles its scheme).
     */
    public static void openInSystemBrowser(Context context, String url) {
        openUri(context, url, null);
    }

    /**
     * Opens a "taobao://" link in the Taobao app.
     */
    public static void openTaobaoDetail(Context context, String url) {
        openUri(context, url, TAOBAO_PACKAGE);
    }
}
