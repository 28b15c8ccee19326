/*
 * Shows one video, whose path comes from the launching intent, loops it, and lets the user accept
 * or reject it. Results go out through two static callbacks that the launcher sets before starting
 * the screen. Accepting hands a one-element file list to the list callback if it is set.
 * Cancelling, by button or by back, sends a cancel message and clears both callbacks. Playback
 * starts in onCreate and is suspended in onDestroy.
 */
package com.calnelor.album.activity;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.calnelor.album.AlbumFile;
import com.calnelor.album.AlbumCallback;
import com.calnelor.album.R;
import com.milelia.gameplatform.model.eventbus.circle.ChooseVideoNotify;
import com.calnelor.baselib.activity.BaseActivity;
import com.calnelor.baselib.util.BitmapUtils;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import com.milelia.gameplatform.support.log.LogUtils;

public class AlbumVideoPreviewActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_URL = "EXTRA_URL";

    /**
     * These are static, so they outlive any one instance; in this class they are cleared only by
     * cancelSelection, not after a successful delivery.
     */
    public static AlbumCallback<ArrayList<AlbumFile>> listCallback;
    public static AlbumCallback<String> cancelCallback;

    public static final String TAG = AlbumVideoPreviewActivity.class.getSimpleName();

    private VideoView videoView;

    private String videoUrl;

    private ImageView cancelButton;
    private ImageView useButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_activity_video_preview);
        videoUrl = getIntent().getStringExtra(EXTRA_URL);
        initViews();
        playVideo();
    }


    /**
     * 初始化view
     */
    private void initViews() {
        videoView = (VideoView) findViewById(R.id.video_play_activity_video_view);
        cancelButton = (ImageView) findViewById(R.id.iv_video_cancel);
        useButton = (ImageView) findViewById(R.id.iv_video_use);
        cancelButton.setOnClickListener(this);
        useButton.setOnClickListener(this);

        // 播放结束后重新播放
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                playVideo();
            }
        });

    }

    /**
     * 播放视频
     */
    private void playVideo() {
        videoView.setVideoPath(videoUrl);
        videoView.start();
    }

    @Override
    public void onBackPressed() {
        cancelSelection();
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_video_use) {
            // No finish call here, because deliverResult finishes the screen itself.
            useVideo();
        } else if (id == R.id.iv_video_cancel) {
            cancelSelection();
            finishActivity();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            // Releases the resources VideoView holds for playback once the screen is being
            // destroyed.
            videoView.suspend();
        }
    }

    public void finishActivity() {
        finish();
    }


    /**
     * 取消选择的视频
     */
    private void cancelSelection() {
        // The callback runs before the fields are cleared, so it still gets the message. Clearing
        // them afterwards means a later deliverResult reports nothing to this caller.
        if (cancelCallback != null) {
            cancelCallback.onAction("User canceled.");
        }

        listCallback = null;
        cancelCallback = null;
    }

    /**
     * 使用选择的视频
     */
    public void useVideo() {
        LogUtils.d("Kai", "videoPath-->" + videoUrl);
        deliverResult(videoUrl);
    }

    /**
     * 发送消息
     */
    private void deliverResult(String path) {
        ArrayList<AlbumFile> albumFileList = new ArrayList<>();
        AlbumFile albumFile = new AlbumFile();
        albumFile.setPath(path);
        albumFileList.add(albumFile);
        // The result and the ChooseVideoNotify event are sent only while a list callback is still
        // set. After a cancel has cleared it, the activity just finishes. The event carries the
        // video and a cover written to the cache folder, and is sent only when the cover could be
        // made.
        if (listCallback != null) {
            listCallback.onAction(albumFileList);
            // For the path /sdcard/DCIM/a.mp4 the cover is <cacheDir>/a.mp4.png. Keeping the
            // extension in the name stops a.mp4 and a.mov from sharing one cover file.
            File cover = new File(getCacheDir(), new File(path).getName() + ".png");
            Bitmap thumbnail = BitmapUtils.getVideoThumbnailFromMediaStore(path);
            if (thumbnail != null && BitmapUtils.saveBitmapToFile(thumbnail, cover)) {
                EventBus.getDefault().post(new ChooseVideoNotify(path, cover.getAbsolutePath()));
            }
        }
        // Runs whether or not a callback was set, so the screen always closes after "use".
        finish();
    }


}
