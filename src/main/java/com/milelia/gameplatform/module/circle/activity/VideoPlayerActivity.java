/*
 * Plays one video whose URL and playlist index come from the intent. It builds a one-item playlist
 * in the application-wide PlaylistManager and binds the layout's VideoView to the manager through
 * a VideoViewApi. It then asks the manager to play from position 0, and on completion asks again
 * from 0. Seek events from the controls go to the manager. The manager is refreshed on resume and
 * on stop, and on destroy the view's API is detached and the manager released. retrieveExtras must
 * run before init because setupPlaylistManager reads videoUrl and selectedIndex.
 */
package com.milelia.gameplatform.module.circle.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.VideoControlsButtonListener;
import com.devbrackets.android.exomedia.listener.VideoControlsSeekListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.YokaApplication;
import com.milelia.gameplatform.base.activity.BaseActivity;
import com.milelia.gameplatform.module.circle.exomedia.api.VideoViewApi;
import com.milelia.gameplatform.module.circle.exomedia.data.MediaItem;
import com.milelia.gameplatform.module.circle.exomedia.data.VideoSource;
import com.milelia.gameplatform.module.circle.exomedia.manager.PlaylistManager;
import com.milelia.gameplatform.support.log.LogUtils;

import java.util.LinkedList;
import java.util.List;

public class VideoPlayerActivity extends BaseActivity implements VideoControlsSeekListener {
    public static final String EXTRA_INDEX = "EXTRA_INDEX";
    public static final String EXTRA_URL = "EXTRA_URL";
    public static final int PLAYLIST_ID = 6;

    protected VideoView videoView;
    public LinearLayout ll_video_back;
    protected VideoViewApi videoApi;
    protected PlaylistManager playlistManager;
    /**
     * Set from EXTRA_INDEX and used as the start position when the playlist is handed to the
     * manager; defaults to 0.
     */
    protected int selectedIndex = 0;
    private String videoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_player);

        retrieveExtras();
        init();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The shared manager is refreshed here and again in onResume.
        playlistManager.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The API registered in init is removed before release, so the shared manager drops this
        // screen's view.
        playlistManager.removeVideoApi(videoApi);
        playlistManager.release();
    }

    @Override
    public void onResume() {
        super.onResume();

        playlistManager.refresh();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Lets the playlist manager begin the seek.
     *
     * @return False so the event is not consumed here
     */
    @Override
    public boolean onSeekStarted() {
        playlistManager.beginSeek();

        return false;
    }

    /**
     * Lets the playlist manager finish the seek at the chosen position.
     *
     * @param seekTime The value seeked to
     * @return False so the event is not consumed here
     */
    @Override
    public boolean onSeekEnded(long seekTime) {
        playlistManager.endSeek(seekTime);

        return false;
    }

    protected void retrieveExtras() {
        Bundle extras = getIntent().getExtras();

        // Needs the intent to carry extras; getExtras returns null otherwise, and this call would
        // throw.
        selectedIndex = extras.getInt(EXTRA_INDEX, 0);
        videoUrl = extras.getString(EXTRA_URL, "");
    }

    protected void init() {
        setupPlaylistManager();

        videoView = (VideoView) findViewById(R.id.video_play_activity_video_view);
        ll_video_back = (LinearLayout) findViewById(R.id.ll_video_back);
        videoView.setHandleAudioFocus(false);
        // Routes the controls' seek events to onSeekStarted and onSeekEnded in this activity.
        videoView.getVideoControls().setSeekListener(this);
        videoApi = new VideoViewApi(videoView);
        // The API is registered before playAt is called, and the same object is removed in
        // onDestroy.
        playlistManager.addVideoApi(videoApi);
        playlistManager.playAt(0L, false);
        ll_video_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        videoView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {
                LogUtils.d("Dev", "onCompletion");
                // Asks the manager to play again from position 0 each time playback finishes.
                playlistManager.playAt(0L, true);
            }
        });
        // Every button callback returns false, which leaves the controls' own handling of each
        // press in place.
        videoView.getVideoControls().setButtonListener(new VideoControlsButtonListener() {
            @Override
            public boolean onPlayPauseClicked() {
                return false;
            }

            @Override
            public boolean onPreviousClicked() {
                return false;
            }

            @Override
            public boolean onNextClicked() {
                return false;
            }

            @Override
            public boolean onRewindClicked() {
                return false;
            }

            @Override
            public boolean onFastForwardClicked() {
                return false;
            }
        });

    }

    private void setupPlaylistManager() {
        // Reuses the application-wide manager. If none exists yet, the application creates one and
        // it is fetched again.
        playlistManager = YokaApplication.getPlaylistManager();
        List<MediaItem> playlistItems = new LinkedList<>();
        VideoSource videoSource = new VideoSource("", videoUrl);
        // The playlist holds just this one URL, passed with an empty first argument to
        // VideoSource.
        playlistItems.add(new MediaItem(videoSource, false));
        if (null == playlistManager) {
            YokaApplication.getInstance().createPlaylistManager();
            playlistManager = YokaApplication.getPlaylistManager();
        }
        // Replaces the manager's playlist with the single item, starting at selectedIndex.
        playlistManager.setPlaylist(playlistItems, selectedIndex);
    }
}
