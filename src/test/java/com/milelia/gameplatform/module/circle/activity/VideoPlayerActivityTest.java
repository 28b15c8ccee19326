package com.milelia.gameplatform.module.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.milelia.gameplatform.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The video player: started with a topic's video address, as the topic screens do, it plays that video. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    @Test
    public void playsTheVideoOfTheItem() {
        String url = "https://video.example.com/topic/42.mp4";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class);
        intent.putExtra(VideoPlayerActivity.EXTRA_URL, url);
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();

        // the ExoMedia stand-in plays through the platform player it holds
        VideoView player = (VideoView) activity.videoView.getChildAt(0);
        assertEquals(url, shadowOf(player).getVideoURIString());
        assertTrue(player.isPlaying());

        activity.findViewById(R.id.ll_video_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
