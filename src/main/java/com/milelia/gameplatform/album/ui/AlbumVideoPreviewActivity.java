/*
 * Plays a preview of the local video whose path arrives in the EXTRA_URL intent extra. onCreate
 * reads that path, and initView wires the two buttons, loads a one-item playlist into the
 * application-wide PlaylistManager, attaches a VideoViewApi wrapping the VideoView and starts
 * playback. The lifecycle callbacks act on that same shared manager: onResume calls play, and
 * onDestroy detaches this screen's video API before releasing it. getBitmap saves the VideoView's
 * current frame as a PNG file under external storage.
 */
package com.milelia.gameplatform.album.ui;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.YokaApplication;
import com.milelia.gameplatform.base.activity.BaseActivity;
import com.milelia.gameplatform.module.circle.exomedia.api.VideoViewApi;
import com.milelia.gameplatform.module.circle.exomedia.data.MediaItem;
import com.milelia.gameplatform.module.circle.exomedia.data.VideoSource;
import com.milelia.gameplatform.module.circle.exomedia.manager.PlaylistManager;
import com.milelia.gameplatform.support.util.time.TimeUtils;
import com.milelia.gameplatform.utils.AppUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class AlbumVideoPreviewActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAKE_VIDEO_PATH = "TAKE_VIDEO_PATH";
    public static final String TAKE_VIDEO_IMG_PATH = "TAKE_VIDEO_IMG_PATH";
    public static final int TAKE_VIDEO_CODE = 1000;

    public static final String TAG = AlbumVideoPreviewActivity.class.getSimpleName();
    public static final int PLAYLIST_ID = 6;
    public static final String EXTRA_URL = "EXTRA_URL";
    private ImageView videoCancel;
    private ImageView videoUse;
    private VideoView videoView;
    protected PlaylistManager playlistManager;
    protected VideoViewApi videoApi;
    /**
     * Passed to setPlaylist as the starting index; 0 picks the single item built in
     * setupPlaylistManager.
     */
    protected int selectedIndex = 0;
    private String filePath;
    private String videoImgPath;
    private MediaPlayer mp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_video_preview);
        // getStringExtra yields null when the extra is absent, and that null is passed straight
        // into the VideoSource.
        filePath = getIntent().getStringExtra(EXTRA_URL);
        initView();
    }

    private void initView() {
        videoView = (VideoView) findViewById(R.id.video_play_activity_video_view);
        videoCancel = (ImageView) findViewById(R.id.iv_video_cancel);
        videoUse = (ImageView) findViewById(R.id.iv_video_use);

        videoCancel.setOnClickListener(this);
        videoUse.setOnClickListener(this);

        videoView.setVisibility(View.VISIBLE);

        // Must run before addVideoApi, since it guarantees playlistManager is non-null by creating
        // the shared manager if needed.
        setupPlaylistManager();
        videoView.setHandleAudioFocus(false);
        videoApi = new VideoViewApi(videoView);
        playlistManager.addVideoApi(videoApi);

        playlistManager.playAt(0L, false);//会直接播放
    }

    // Builds a single-item playlist for the previewed file
    private void setupPlaylistManager() {
        playlistManager = YokaApplication.getPlaylistManager();
        List<MediaItem> mediaItems = new LinkedList<>();

        String videoName = "";
        // The name is always empty; only filePath identifies the media.
        VideoSource videoSource = new VideoSource(videoName, filePath);
        mediaItems.add(new MediaItem(videoSource, false));

        // The list is built before this check, so it is reused unchanged whether the manager
        // already existed or was just created and fetched again through the static getter.
        if (playlistManager == null) {
            YokaApplication.getInstance().createPlaylistManager();
            playlistManager = YokaApplication.getPlaylistManager();
        }

        // Replaces whatever playlist the shared manager held before this screen opened.
        playlistManager.setPlaylist(mediaItems, selectedIndex);
    }

    @Override
    public void onStop() {
        super.onStop();
        videoView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregister the video APIs prior to the PlaylistManager being released
        playlistManager.removeVideoApi(videoApi);
        playlistManager.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        playlistManager.play();
    }


    @Override
    public void onClick(View v) {
        // Returns early when AppUtils.isFastClick reports true, so such taps reach neither button.
        if (AppUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_video_use:
                break;
            case R.id.iv_video_cancel:
                onCancel();
                break;
            default:
                break;
        }
    }

    public void onCancel() {
        finish();
    }

    public void useVideo() {
    }

    public String getBitmap(VideoView vv) {
        // The name depends only on the timestamp, so two captures with the same timestamp write
        // the same file and the later one truncates the earlier.
        String imgName = TimeUtils.timestamp() + ".png";
        // For example, a storage root of /storage/emulated/0 gives
        // /storage/emulated/0/Pictures/<timestamp>.png.
        String photoPath = Environment.getExternalStorageDirectory().toString() + "/Pictures/" + imgName;

        Bitmap bitmap = vv.getBitmap();

        // A null frame is only logged; the file is still opened below, so an empty file is
        // created.
        if (bitmap == null) {
            Log.e(TAG, "bitmap is null");
        }

        File file = new File(photoPath);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            if (null != fos) {
                if (bitmap != null) {
                    // PNG is lossless, so the quality value 90 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                }
                fos.flush();
            }
        } catch (FileNotFoundException e) {
            Log.e(TAG, "FileNotFoundException");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e(TAG, "IOException");
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The path is returned even when opening or writing the file failed, so callers cannot
        // tell from it whether an image exists.
        return file.getPath();
    }
}
