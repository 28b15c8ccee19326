/*
 * Holds one in-memory list of user profiles (im id, avatar URL, nickname) behind a lazily created
 * singleton. updateUser merges server replies into it by id, and UserDisplayUtils reads it before
 * making requests.
 */
package com.calnelor.easeui.util;

import com.milelia.gameplatform.module.user.model.OtherPersonModel;

import java.util.ArrayList;
import java.util.List;

public class UserInfoCache {
    private List<OtherPersonModel.OtherPersonData> users = new ArrayList<>();
    private static UserInfoCache instance = null;

    public static UserInfoCache getInstance() {
        // Creation is guarded by the class lock, so concurrent first calls share one instance.
        synchronized (UserInfoCache.class) {
            if (null == instance) {
                instance = new UserInfoCache();
            }
        }
        return instance;
    }

    /**
     * 更新用户信息
     *
     * @param user
     */
    public void updateUser(OtherPersonModel.OtherPersonData user) {
        if (users.size() > 0) {
            for (int i = 0; i < users.size(); i++) {
                // Compares im_id exactly, with no suffix stripping, and updates the first matching
                // entry in place.
                if (users.get(i).im_id.equals(user.im_id)) {
                    users.get(i).img_url = user.img_url;
                    users.get(i).nickname = user.nickname;
                    return;
                }
            }
        }
        // An unseen id adds a copy of the three fields, so later changes to the caller's object do
        // not reach the cache.
        OtherPersonModel.OtherPersonData userTmp = new OtherPersonModel.OtherPersonData();
        userTmp.im_id = user.im_id;
        userTmp.img_url = user.img_url;
        userTmp.nickname = user.nickname;
        users.add(userTmp);
    }

    public List<OtherPersonModel.OtherPersonData> getUsers() {
        // Returns the live list, so callers see later updates and their own changes affect the
        // cache.
        return users;
    }

    public void setUsers(List<OtherPersonModel.OtherPersonData> users) {
        // Swaps in the given list itself as the cache, with no copy.
        this.users = users;
    }
}
