/*
 * Keeps a single draft made of text and photos in memory and mirrors it to Prefs under
 * draft_content and draft_photo, so the draft survives a process restart. saveDraft writes to both
 * stores. The getters return the in-memory copy and reload from Prefs only when that copy is
 * empty. clear wipes both stores.
 */
package com.milelia.gameplatform.draft;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.calnelor.baselib.util.AppConfig;
import com.calnelor.baselib.util.Prefs;
import com.milelia.gameplatform.module.circle.model.PhotoModel;
import com.milelia.gameplatform.support.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DraftCache {
    private static DraftCache instance;
    private String content;
    private List<PhotoModel> photos = new ArrayList<>();

    public static DraftCache getInstance() {
        if (instance == null) {
            instance = new DraftCache();
        }
        return instance;
    }

    private DraftCache(){

    }

    public void clear() {
        content = "";
        photos.clear();
        Prefs.removeKeys(AppConfig.appContext, "draft_content", "draft_photo");
    }

    public String getContent() {
        // An empty cached string counts as not loaded, so after clear() or after saving empty
        // content, each call reads Prefs again.
        if (!TextUtils.isEmpty(content)) {
            return content;
        }
        content = Prefs.getString(AppConfig.appContext, "draft_content", "");
        return content;
    }

    public List<PhotoModel> getPhotos() {
        // Reloads only when the cached list is empty, and the parsed photos are appended to the
        // current list.
        if (photos != null && photos.size() > 0) {
            return photos;
        }

        // Photos are stored as JSON objects separated by ';'
        String photoText = Prefs.getString(AppConfig.appContext, "draft_photo", "");
        if (!TextUtils.isEmpty(photoText)) {
            LogUtils.d("draft", "photos = " + photoText);
            String[] temps = photoText.split(";");
            Gson gson = new Gson();
            PhotoModel photo;
            for (int i = 0; i < temps.length; i++) {
                LogUtils.d("draft", "temps[i] = " + temps[i]);
                // Each segment is parsed as one PhotoModel, and "A;B;" splits into exactly two
                // segments because split drops trailing empty strings.
                photo = gson.fromJson(temps[i], PhotoModel.class);
                photos.add(photo);
            }
        }
        return photos;
    }

    /**
     * An empty or null photo list clears both the stored photos and the cached ones, while the
     * content is always overwritten.
     */
    public void saveDraft(List<PhotoModel> photos, String content) {
        if (photos != null && photos.size() > 0) {
            this.photos = photos;
            String photoText = "";
            for (int i = 0; i < photos.size(); i++) {
                // Each photo's JSON is followed by ';', so two photos give "A;B;", the form that
                // getPhotos splits apart.
                photoText += photos.get(i).toJsonObject() + ";";
            }
            LogUtils.d("draft", "photos = " + photoText);
            Prefs.commitString(AppConfig.appContext, "draft_photo", photoText);
        } else {
            this.photos = new ArrayList<>();
            Prefs.commitString(AppConfig.appContext, "draft_photo", "");
        }
        this.content = content;
        Prefs.commitString(AppConfig.appContext, "draft_content", content);
    }


}
