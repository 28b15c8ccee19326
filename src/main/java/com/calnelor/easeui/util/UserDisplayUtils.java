/*
 * Fills avatar and name views for chat users, first from the in-memory UserInfoCache and otherwise
 * from a server request. setUserAvatar shows defaults, records in boundUsers which username the
 * ImageView now belongs to, and searches the cache. On a miss fetchUserInfo asks the server,
 * stores the reply in the cache, and updates the views only if they are still bound to that
 * username. getEaseUser reads through the UserProvider registered with EaseUiHelper.
 */
package com.calnelor.easeui.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnelor.baselib.util.UiUtils;
import com.calnelor.easeui.EaseUiHelper;
import com.calnelor.easeui.R;
import com.calnelor.easeui.domain.EaseUser;
import com.milelia.gameplatform.module.user.model.OtherPersonModel;
import com.calnelor.easeui.net.ApiClient;
import com.milelia.gameplatform.support.image.ImageLoader;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

public class UserDisplayUtils {
    static EaseUiHelper.UserProvider userProvider;
    // Latest username bound to each avatar view, so a late response for an earlier user is not shown.
    private static final WeakHashMap<ImageView, String> boundUsers = new WeakHashMap<>();

    /**
     * 根据环信id获取环信user
     *
     * @param username
     * @return
     */
    public static EaseUser getEaseUser(String username) {
        // The provider is read again on each call and kept in the static field; null is returned
        // when none is registered.
        userProvider = EaseUiHelper.getInstance().getUserProvider();
        if (userProvider != null)
            return userProvider.getUser(username);
        return null;
    }

    /**
     * 设置自己的头像
     *
     * @param context
     * @param imageView
     */
    public static void setCurrentUserAvatar(Context context, ImageView imageView) {
        // The current user's avatar comes straight from UiUtils.getImgUrl, with no cache lookup.
        ImageLoader.loadImage(context, UiUtils.getImgUrl(), imageView);
    }


    public static void setUserAvatar(Context context, String username, ImageView imageView, TextView textView) {
        boolean isSystemUser = false;
        // The suffix is stripped so cached ids and the request's member_id are compared in the
        // same form.
        String im_id = UiUtils.removeEnvSuffix(username);
        // Recorded before any request starts, so fetchUserInfo can tell whether a recycled view
        // has since been rebound to someone else.
        boundUsers.put(imageView, username);
        // Defaults appear at once and stay if no cache entry matches and the request brings
        // nothing usable.
        imageView.setImageResource(R.drawable.ease_default_avatar);
        textView.setText(username);

        List<OtherPersonModel.OtherPersonData> users = UserInfoCache.getInstance().getUsers();
        if (users.size() > 0) {
            for (int i = 0; i < users.size(); i++) {
                OtherPersonModel.OtherPersonData user = users.get(i);
                if (user == null) {
                    continue;
                }
                // An entry counts only with a non-null im_id and a non-empty img_url; a matching
                // entry without an avatar URL is passed over, which leads to a server fetch.
                if (user.im_id != null && !TextUtils.isEmpty(user.img_url) && UiUtils.removeEnvSuffix(user.im_id).equals(im_id)) {
                    ImageLoader.loadImage(context, user.img_url, imageView);
                    if (!TextUtils.isEmpty(user.nickname)) {
                        textView.setText(user.nickname);
                    } else {
                        textView.setText(username);
                    }
                    isSystemUser = true;
                    break;
                }
            }
            if (!isSystemUser) {
                fetchUserInfo(context, username, imageView, textView, im_id);
            }
        } else {
            fetchUserInfo(context, username, imageView, textView, im_id);
        }
    }

    /***
     * 从服务器获取用户信息
     */
    private static void fetchUserInfo(Context context, String username, ImageView imageView, TextView textView, String im_id) {
        HashMap<String, String> map = new HashMap<>();
        // The server is queried with the stripped id, not the raw username.
        map.put("member_id", im_id);
        // The request runs on the io scheduler and results arrive on the main thread, so onNext
        // may touch the views.
        ApiClient.getInstance().getApi().getUserInfo(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OtherPersonModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(OtherPersonModel userInfoMode) {
                        // Only cd == 0 with data present is acted on; any other reply leaves the
                        // defaults.
                        if (userInfoMode.cd == 0 && userInfoMode.data != null) {
                            // The cache is updated even if the view has been rebound, so a later
                            // setUserAvatar for this user finds the entry.
                            UserInfoCache.getInstance().updateUser(userInfoMode.data);
                            // Views change only when the reply has an avatar URL and the ImageView
                            // is still bound to this username; a late reply for a recycled row is
                            // dropped.
                            if (!TextUtils.isEmpty(userInfoMode.data.img_url)
                                    && TextUtils.equals(username, boundUsers.get(imageView))) {
                                ImageLoader.loadImage(context, userInfoMode.data.img_url, imageView);
                                if (!TextUtils.isEmpty(userInfoMode.data.nickname)) {
                                    textView.setText(userInfoMode.data.nickname);
                                } else {
                                    textView.setText(username);
                                }
                            }
                        }
                    }

                    // Errors are swallowed, so the views keep the default avatar and the username.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
