/*
 * Wraps the account, profile, shop and social endpoints of ApiService. Each method collects its
 * parameters into a map, converting numbers to strings where needed. It then hands the Observable
 * to the inherited load, to loadWithLoading with a caller's LoadingView, or to subscribeWith with
 * a caller's Observer. Passwords are replaced by Md5Utils.hash output before they enter a map. The
 * two SMS senders add a random string, a timestamp and a sign built from a sorted map. Several
 * profile calls read the current user id from AppUtils instead of taking it as a parameter.
 */
package com.milelia.gameplatform.message.api;

import com.trello.rxlifecycle3.components.RxActivity;
import com.trello.rxlifecycle3.components.support.RxFragment;
import com.trello.rxlifecycle3.components.support.RxFragmentActivity;
import com.calnelor.baselib.present.RequestPresenter;
import com.calnelor.baselib.util.DeviceInfo;
import com.calnelor.baselib.util.UiUtils;
import com.calnelor.baselib.view.BaseView;
import com.calnelor.baselib.view.LoadingView;
import com.milelia.gameplatform.net.ApiManager;
import com.milelia.gameplatform.api.ApiService;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.utils.Md5Utils;

import io.reactivex.Observer;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class UserPresenter extends RequestPresenter {

    /**
     * Fetched from the ApiManager singleton in each constructor, so it is set before any request
     * method runs.
     */
    private ApiService api;

    public UserPresenter(RxFragment fragment) {
        // The component must implement BaseView; otherwise the cast throws.
        super(fragment, (BaseView) fragment);
        api = ApiManager.getInstance().getApiService();
    }

    public UserPresenter(RxActivity activity) {
        super(activity, (BaseView) activity);
        api = ApiManager.getInstance().getApiService();
    }

    public UserPresenter(RxFragmentActivity activity) {
        super(activity, (BaseView) activity);
        api = ApiManager.getInstance().getApiService();
    }

    public void sendRegisterCode(String phone) {
        // A TreeMap keeps its keys sorted, so buildSignedQuery sees phone, str and time in that
        // order.
        SortedMap<String, String> map = new TreeMap<>();
        map.put("phone", phone);
        map.put("str", AppUtils.generateUuid());
        map.put("time", String.valueOf(AppUtils.getCurrentTimeSeconds()));
        // The sign is computed before it is put, so it covers only the three entries above and not
        // itself. Putting it earlier would change what is signed.
        map.put("sign", AppUtils.buildSignedQuery(map));
        load(api.sendRegisterSms(map));
    }

    public void checkVersion(String version, int isOnce) {
        HashMap<String, String> map = new HashMap<>();
        map.put("version", version);
        // is_once is sent as text, so 1 becomes "1".
        map.put("is_once", String.valueOf(isOnce));
        load(api.getVersion(map));
    }

    public void login(String phone, String password) {
        HashMap map = new HashMap<String, String>();
        map.put("username", phone);
        // The map holds the Md5Utils.hash result rather than the password itself.
        map.put("password", Md5Utils.hash(password));
        load(api.login(map));
    }

    public void thirdPartyLogin(String uid, String accessToken, String openid, int type) {
        HashMap map = new HashMap<String, String>();
        map.put("accessToken", accessToken);
        map.put("uid", uid);
        map.put("openid", openid);
        // type is converted to text; the other three values are put as given.
        map.put("type", String.valueOf(type));
        load(api.loginOAuth(map));
    }

    public void logout(String uid) {
        HashMap map = new HashMap<String, String>();
        map.put("userid", uid);
        load(api.logout(map));
    }

    public void markNewsViewed(String newsId) {
        HashMap map = new HashMap<String, String>();
        map.put("newsID", newsId);
        load(api.markNewsViewed(map));
    }

    public void followStar(String star_id, int type) {
        // The user id comes from AppUtils, not from the caller.
        String userId = AppUtils.getUserId();
        HashMap map = new HashMap<String, String>();
        map.put("user_id", userId);
        map.put("star_id", String.valueOf(star_id));
        // Only 1 and 0 add a type entry. Any other value sends the request with user_id and
        // star_id alone.
        if (type == 1) {
            map.put("type", "1");
        }
        if (type == 0) {
            map.put("type", "0");
        }
        load(api.getAttention(map));
    }

    public void registerByPhone(String code, String sms_id, String pwd, String phone) {
        HashMap map = new HashMap<String, String>();
        map.put("code", code);
        map.put("sms_id", sms_id);
        // The password is hashed as in login; the code, sms_id and phone are put as given.
        map.put("password", Md5Utils.hash(pwd));
        map.put("phone", phone);
        load(api.registerPassword(map));
    }

    public void resetPassword(String code, String sms_id, String pwd) {
        HashMap map = new HashMap<String, String>();
        map.put("code", code);
        map.put("sms_id", sms_id);
        // Same fields as registerByPhone without the phone, sent to the reset-confirm endpoint.
        map.put("password", Md5Utils.hash(pwd));
        load(api.confirmResetPwd(map));
    }

    public void payShop(String id) {
        HashMap map = new HashMap<String, String>();
        map.put("goods_id", id);
        load(api.payShop(map));
    }

    public void changePassword(String oldPwd, String newPwd) {
        HashMap map = new HashMap<String, String>();
        // The old and new passwords are each hashed the same way before sending.
        map.put("old_pwd", Md5Utils.hash(oldPwd));
        map.put("new_pwd", Md5Utils.hash(newPwd));
        load(api.resetPassword(map));
    }

    public void updateUser(String type, String content) {
        String userId = AppUtils.getUserId();
        HashMap map = new HashMap<String, String>();
        map.put("user_id", userId);
        map.put("type", type);
        // updateUser, updateUserName and updateUserPic build identical maps; only the endpoint
        // differs.
        map.put("content", content);
        load(api.updateUser(map));
    }

    public void updateArea(String type, String province, String city, String area) {
        String userId = AppUtils.getUserId();
        HashMap map = new HashMap<String, String>();
        map.put("user_id", userId);
        map.put("type", type);
        map.put("province", province);
        map.put("city", city);
        // The area argument is sent under the key district.
        map.put("district", area);
        load(api.updateUserAddress(map));
    }

    public void updateUserName(String type, String content) {
        String userId = AppUtils.getUserId();
        HashMap map = new HashMap<String, String>();
        map.put("user_id", userId);
        map.put("type", type);
        map.put("content", content);
        load(api.updateUserName(map));
    }

    public void updateUserPic(String type, String content) {
        String userId = AppUtils.getUserId();
        HashMap map = new HashMap<String, String>();
        map.put("user_id", userId);
        map.put("type", type);
        map.put("content", content);
        load(api.updateUserPic(map));
    }

    public void uploadImage(String path) {
        String token = AppUtils.getToken();
        File file = new File(path);
        // The token goes in as the first form part, so it comes before the file part.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", token);
        // The file part is declared as image/jpg whatever the file's suffix is.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        long time = System.currentTimeMillis();
        String fileSuffix = "." + UiUtils.getFileSuffix(file.getName());
        String timeStamp = file.getName() + String.valueOf(time);
        // Worked example: for a file named a.png at time 12345, the hash input is a.png12345. The
        // part is named with that hash plus the suffix, such as .png if getFileSuffix returns png.
        // The time means two uploads of one file get different names.
        String fileName = Md5Utils.hash(timeStamp);
        builder.addFormDataPart("file[]", fileName + fileSuffix, requestBody);
        // Only the parts are passed on, not the built body, so the endpoint receives them as
        // separate multipart parts.
        List<MultipartBody.Part> parts = builder.build().parts();
        load(api.uploadImage(parts));
    }

    public void verifySmsCode(String code, String sms_id, LoadingView view) {
        HashMap map = new HashMap<String, String>();
        map.put("code", code);
        map.put("sms_id", sms_id);
        // loadWithLoading also receives the caller's LoadingView, unlike the plain load calls.
        loadWithLoading(api.verifyRegisterCode(map), view);
    }

    public void verifyResetCode(String code, String sms_id, LoadingView view) {
        HashMap map = new HashMap<String, String>();
        map.put("code", code);
        map.put("sms_id", sms_id);
        loadWithLoading(api.verifyResetPwdCode(map), view);
    }

    public void payExchangeGoods(String id) {
        HashMap map = new HashMap<String, String>();
        map.put("goods_id", id);
        load(api.payExchangeGoods(map));
    }

    public void getIpCity(LoadingView view) {
        // This request has no parameters; only the LoadingView is passed along.
        loadWithLoading(api.getIpCity(), view);
    }

    public void getAttentionFans(String uid, int page) {
        HashMap map = new HashMap<String, String>();
        map.put("user_id", uid);
        map.put("page", String.valueOf(page));
        load(api.getAttentionFans(map));
    }

    public void getCollectNews(int page) {
        HashMap map = new HashMap<String, String>();
        map.put("page", String.valueOf(page));
        // api_version is the app's version name, read from DeviceInfo.
        map.put("api_version", DeviceInfo.getVersionName());
        load(api.getCollectNews(map));
    }

    public void getDailyTask() {
        load(api.getDailyTask());
    }

    public void getFansUser(String uid, int page) {
        HashMap map = new HashMap<String, String>();
        map.put("user_id", uid);
        map.put("page", String.valueOf(page));
        load(api.getFansUser(map));
    }

    public void getFirstScreenBanner() {
        load(api.getFirstScreenBanner());
    }

    public void getLoginToast() {
        load(api.getLoginToast());
    }

    public void getOssSign(int typeId, Observer observer) {
        HashMap map = new HashMap<String, String>();
        map.put("type", String.valueOf(typeId));
        // The result goes to the caller's observer through subscribeWith instead of load.
        subscribeWith(api.getOssSign(map), observer);
    }

    public void loadMemberInfo(String id) {
        HashMap map = new HashMap<String, String>();
        map.put("member_id", id);
        load(api.getOtherUserInfo(map));
    }

    public void loadMemberPosts(String id, int page) {
        HashMap map = new HashMap<String, Object>();
        map.put("member_id", id);
        // page is put as an Integer, not a string, which the raw HashMap allows. getShopHistory's
        // page and registerByCode's sms_id are put the same way.
        map.put("page", page);
        load(api.getPublicNews(map));
    }

    public void sendResetCode(String phone) {
        SortedMap<String, String> map = new TreeMap<>();
        map.put("phone", phone);
        map.put("str", AppUtils.generateUuid());
        map.put("time", String.valueOf(AppUtils.getCurrentTimeSeconds()));
        // Same signed pattern as sendRegisterCode, sent to the reset-code endpoint instead.
        map.put("sign", AppUtils.buildSignedQuery(map));
        load(api.sendResetPwdCode(map));
    }

    public void getShopHistory(int page) {
        HashMap map = new HashMap<String, Integer>();
        map.put("page", page);
        load(api.getShopHistory(map));
    }

    public void getShopInfo(String id) {
        HashMap map = new HashMap<String, String>();
        map.put("goods_id", id);
        load(api.getShopInfo(map));
    }

    public void getShopList(int page) {
        HashMap map = new HashMap<String, String>();
        map.put("page", String.valueOf(page));
        load(api.getShopList(map));
    }

    public void registerByCode(int sms_id, String code, String pwd) {
        HashMap map = new HashMap<String, Object>();
        map.put("sms_id", sms_id);
        map.put("code", code);
        map.put("password", Md5Utils.hash(pwd));
        // The request goes to verifyOAuthBind, with sms_id as an Integer and the password hashed.
        load(api.verifyOAuthBind(map));
    }

    public void sendOAuthBindCode(String phone) {
        HashMap map = new HashMap<String, String>();
        map.put("phone", phone);
        // Unlike the two signed SMS senders, this one sends the phone alone.
        load(api.sendOAuthBindCode(map));
    }

    public void getDiscussList(String uid, int page) {
        HashMap map = new HashMap<String, String>();
        // This endpoint takes the user id under uid, where the fan and follow lists use user_id.
        map.put("uid", uid);
        map.put("page", String.valueOf(page));
        load(api.getDiscussList(map));
    }

    public void getUserRelate(String uid) {
        HashMap map = new HashMap<String, String>();
        map.put("uid", uid);
        load(api.getUserRelate(map));
    }
}
