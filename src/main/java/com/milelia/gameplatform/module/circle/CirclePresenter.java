/*
 * Builds parameters for circle topic, comment, discussion and upload requests, and sends each one
 * through a new ViewObserver bound to the host's lifecycle. Every public method ends in load,
 * which wraps the service observable so that the reply reaches the IBaseView. Nothing is kept
 * between calls besides the service, the provider and the view. Topic posting shares topicParams
 * for content, file type and an optional game id. Uploads share fileParts, which builds a
 * multipart form with the token, an upload type and one file[] part per file.
 */
package com.milelia.gameplatform.module.circle;

import android.content.Context;
import android.text.TextUtils;

import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.view.ViewObserver;
import com.milelia.gameplatform.module.circle.api.CircleApi;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.view.IBaseControl;
import com.milelia.gameplatform.view.IBaseView;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 圈子话题的请求（module.circle.client.CircleApi）。宿主须实现 IBaseView：每个回复原样交给
 * RequestSuccess，由宿主按 model 类型和 cd 处理；连不上服务器时调 NetWorkError，其余失败调
 * RequestError（宿主实现 IBaseControl 时）。
 */
public class CirclePresenter {
    //上传文件的类型：图片、视频、视频缩略图
    private static final int UPLOAD_IMAGE = 1;
    /**
     * Upload type for video thumbnails. uploadVideo takes its type from the caller instead.
     */
    private static final int UPLOAD_VIDEO_IMAGE = 3;

    //话题的文件类型：纯文字、图片、视频
    private static final int FILE_TYPE_TEXT = 0;
    /**
     * These values are sent as file_type by topicParams.
     */
    private static final int FILE_TYPE_IMAGE = 1;
    private static final int FILE_TYPE_VIDEO = 2;

    /**
     * Service taken from the shared CircleApi once per presenter. The field's type is the client
     * interface that shares that simple name.
     */
    private com.milelia.gameplatform.module.circle.client.CircleApi api = CircleApi.getInstance().getService();
    private LifecycleProvider<?> provider;
    private IBaseView view;

    /**
     * The host also serves as the view, so it must implement IBaseView or the cast throws.
     */
    public CirclePresenter(LifecycleProvider<?> host) {
        this.provider = host;
        this.view = (IBaseView) host;
    }

    /**
     * Lets the provider and the view be different objects.
     */
    public CirclePresenter(Context context, LifecycleProvider<?> provider, IBaseView view) {
        this.provider = provider;
        this.view = view;
    }

    private <T extends BaseModel> void load(Observable<T> observable) {
        // Each request gets its own ViewObserver tied to the provider, so the request follows the
        // host's lifecycle.
        new ViewObserver<T>(view).load(provider, observable);
    }

    /**
     * Integer-valued map, used by the four topic list calls. Most other methods here send string
     * values.
     */
    private HashMap<String, Integer> pageParams(int page) {
        HashMap<String, Integer> params = new HashMap<>();
        params.put("page", page);
        return params;
    }

    //综合话题
    public void getComprehensiveTopicList(int page) {
        load(api.getComprehensiveTopicData(pageParams(page)));
    }

    //关注的人的话题
    public void getAttentionDynamicList(int page) {
        load(api.getAttentionTopicData(pageParams(page)));
    }

    //同城话题
    public void loadTopics(int page) {
        load(api.getSameCityTopicData(pageParams(page)));
    }

    //俱乐部动态
    public void getClubTopicList(int page) {
        load(api.getClubTopicData(pageParams(page)));
    }

    //话题详情
    public void loadTopicDetail(int dynamicId) {
        HashMap<String, Integer> params = new HashMap<>();
        params.put("dynamic_id", dynamicId);
        load(api.getCircleTopicDetailData(params));
    }

    //话题的评论，分页
    public void loadComments(int dynamicId, int page) {
        HashMap<String, Integer> params = new HashMap<>();
        params.put("dynamic_id", dynamicId);
        params.put("page", page);
        load(api.getCircleTopicCommentData(params));
    }

    //点赞的用户（详情页只取前几个）
    public void loadLikePeoples(String dynamicId, int page) {
        // Takes the topic id as a string, unlike loadTopicDetail and loadComments, which take an
        // int.
        HashMap<String, String> params = new HashMap<>();
        params.put("dynamic_id", dynamicId);
        params.put("page", String.valueOf(page));
        load(api.getCircleTopicLikeList(params));
    }

    //删除话题
    public void deleteTopic(int dynamicId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("dynamic_id", String.valueOf(dynamicId));
        load(api.deleteTopic(params));
    }

    //删除话题的评论
    public void deleteComment(int commentId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("comment_id", String.valueOf(commentId));
        load(api.deleteTopicComment(params));
    }

    //评论话题
    public void sendComment(String dynamicId, String content, int commentId) {
        // The argument's type picks the overload. sendComment("5", "hi", 0) lands here and posts
        // only dynamic_id and content to sendCommentForTopic, while sendComment("5", "hi", "12")
        // goes to the reply overload below.
        HashMap<String, String> params = new HashMap<>();
        params.put("dynamic_id", dynamicId);
        params.put("content", content);
        load(api.sendCommentForTopic(params));
    }

    //回复话题下的某条评论
    public void sendComment(String dynamicId, String content, String commentId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("dynamic_id", dynamicId);
        params.put("content", content);
        // father_id carries the comment being replied to, on a different endpoint from top-level
        // comments.
        params.put("father_id", commentId);
        load(api.sendCommentForOneComment(params));
    }

    //帖子列表：type 作为 status，cty 分类，tag 标签，空的不传
    public void requestDiscussList(int page, int type, String cty, String tag) {
        // Same parameters as CircleActionHelper.getDiscussList, but the reply goes to the
        // IBaseView.
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("status", String.valueOf(type));
        if (!TextUtils.isEmpty(cty)) {
            params.put("cty", cty);
        }
        if (!TextUtils.isEmpty(tag)) {
            params.put("tag", tag);
        }
        load(api.getDiscussList(params));
    }

    //回复帖子，imgs 为图片的 json 数组
    public void submitReply(String did, String content, String imgs) {
        HashMap<String, String> params = new HashMap<>();
        params.put("did", did);
        params.put("content", content);
        // imgs is put as given, with no empty check, unlike the optional keys above.
        params.put("imgs", imgs);
        load(api.discussReplyAdd(params));
    }

    //纯文字话题
    public void sendTextTopic(String content, int gameId) {
        HashMap<String, String> params = topicParams(content, gameId, FILE_TYPE_TEXT);
        load(api.sendCircleTopic(params));
    }

    //图片话题：原图地址、压缩图地址和原图尺寸
    public void sendImageTopic(String content, String imgUrl, int gameId, String compressImgs, String originalSize) {
        HashMap<String, String> params = topicParams(content, gameId, FILE_TYPE_IMAGE);
        // file_url holds the original image address and minFile_url the compressed ones; the
        // orignal_size key is spelled as written.
        params.put("file_url", imgUrl);
        params.put("minFile_url", compressImgs);
        params.put("orignal_size", originalSize);
        load(api.sendCircleTopic(params));
    }

    //视频话题：视频地址和缩略图
    public void sendVideoTopic(String content, String videoUrl, int gameId, String videoImg) {
        HashMap<String, String> params = topicParams(content, gameId, FILE_TYPE_VIDEO);
        params.put("file_url", videoUrl);
        // For video, minFile_url carries the thumbnail, the same key that image topics use for
        // compressed images.
        params.put("minFile_url", videoImg);
        load(api.sendCircleTopic(params));
    }

    private HashMap<String, String> topicParams(String content, int gameId, int fileType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("content", content);
        params.put("file_type", String.valueOf(fileType));
        // A gameId of 0 leaves game_id out. For example, gameId 7 on an image topic sends content,
        // file_type 1 and game_id 7.
        if (gameId != 0) {
            params.put("game_id", String.valueOf(gameId));
        }
        return params;
    }

    //上传原图
    public void uploadImages(List<File> files) {
        // Original and compressed images both upload with type 1 and image/jpg; they differ only
        // in endpoint.
        load(api.uploadCircleTopicPicFile(fileParts(UPLOAD_IMAGE, files, "image/jpg")));
    }

    //上传压缩图
    public void uploadCompressImages(List<File> files) {
        load(api.uploadCircleTopicCompressPicFile(fileParts(UPLOAD_IMAGE, files, "image/jpg")));
    }

    //上传视频
    public void uploadVideo(int type, File file) {
        // The single file is wrapped in a list so that fileParts can be reused; the upload type
        // comes from the caller.
        List<File> files = new ArrayList<>();
        files.add(file);
        load(api.uploadCircleTopicVideoFile(fileParts(type, files, "video/mp4")));
    }

    //上传视频缩略图
    public void uploadVideoImage(File file) {
        List<File> files = new ArrayList<>();
        files.add(file);
        load(api.uploadCircleTopicVideoPicFile(fileParts(UPLOAD_VIDEO_IMAGE, files, "image/jpg")));
    }

    private List<MultipartBody.Part> fileParts(int type, List<File> files, String mediaType) {
        // The token goes through String.valueOf, so a null token is sent as the text "null".
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", String.valueOf(AppUtils.getToken()))
                .addFormDataPart("type", String.valueOf(type));
        for (File file : files) {
            // Each file gets its own part under the repeated key file[], named by its file name.
            // For example, two images give token, type and two file[] parts.
            RequestBody requestBody = RequestBody.create(MediaType.parse(mediaType), file);
            builder.addFormDataPart("file[]", file.getName(), requestBody);
        }
        // Only the parts are returned, because the service methods take a list of parts rather
        // than a whole body.
        return builder.build().parts();
    }
}
