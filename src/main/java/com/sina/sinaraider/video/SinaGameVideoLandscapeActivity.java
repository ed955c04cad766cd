package com.sina.sinaraider.video;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video in the extra "playUrl" full screen in landscape, with the system media controls;
 * "playTitle" is the window title.
 */
public class SinaGameVideoLandscapeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("playTitle"));
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        String url = getIntent().getStringExtra("playUrl");
        if (url != null && url.length() > 0) {
            videoView.setVideoURI(Uri.parse(url));
            videoView.start();
        }
    }
}
