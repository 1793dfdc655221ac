package com.elrinor.FBVsaver.Adapters;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.github.rtoshiro.view.video.FullscreenVideoLayout;

import java.io.IOException;

/**
 * Plays the "video_url" extra, a file path or a web address, as soon as it is prepared.
 */
public class playerVideo extends Activity {
    private static final String TAG_VIDURL = "video_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FullscreenVideoLayout videoLayout = new FullscreenVideoLayout(this);
        setContentView(videoLayout);
        videoLayout.setActivity(this);
        // A failure to set the source is only printed; the screen stays open without playing.
        try {
            videoLayout.setVideoURI(Uri.parse(getIntent().getStringExtra(TAG_VIDURL)));
            // Playback starts once the player has prepared the source, not on this call.
            videoLayout.setShouldAutoplay(true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
