/*
 * Tests the screen that shows one saved video and deletes it. The screen is reached from a
 * launcher row or built from an intent that carries a path, a name and a size string. It shows the
 * size in 1024-based units, plays the file on Watch, and clears the labels before removing the
 * file on Delete over later frames.
 */
package com.elrinor.FBVsaver;

import static com.elrinor.FBVsaver.MainActivityTest.prepare;
import static com.elrinor.FBVsaver.MainActivityTest.startAfterIntroduction;
import static com.elrinor.FBVsaver.MainActivityTest.text;
import static com.elrinor.FBVsaver.MainActivityTest.videoFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elrinor.FBVsaver.Activities.DeleteActivity;
import com.elrinor.FBVsaver.Activities.MainActivity;
import com.github.rtoshiro.view.video.FullscreenVideoLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class DeleteActivityTest {

    /**
     * Points at /none.mp4, which need not exist, because these tests only check the size text and
     * closing.
     */
    private static DeleteActivity open(String size) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeleteActivity.class)
                .putExtra("video_url", "/none.mp4").putExtra("video_Name", "none.mp4").putExtra("video_size", size);
        return Robolectric.buildActivity(DeleteActivity.class, intent).setup().get();
    }

    @Test
    public void watchThenDeleteRemovesTheFileAndItsRow() throws IOException {
        // Lets the shadow player prepare the file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        File file = videoFile("a.mp4", 1536);
        ActivityController<MainActivity> main = startAfterIntroduction();
        RecyclerView list = main.get().findViewById(R.id.list);
        // The row's delete button starts this screen with that file's path, name and size.
        list.getChildAt(0).findViewById(R.id.fabedelete).performClick();
        DeleteActivity activity = Robolectric.buildActivity(DeleteActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        View screen = activity.getWindow().getDecorView();
        assertEquals(file.getPath(), text(screen, R.id.txtpath));
        assertEquals("a.mp4", text(screen, R.id.txtt));
        // 1536 bytes / 1024 = 1.5, shown as 1.5 kB.
        assertEquals("1.5 kB", text(screen, R.id.txtsize));

        activity.findViewById(R.id.watch).performClick();
        // Watch hides the ads area, shows the player and disables itself.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_ads).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_player).getVisibility());
        assertFalse(activity.findViewById(R.id.watch).isEnabled());
        FullscreenVideoLayout video = activity.findViewById(R.id.videoview);
        prepare(video);
        assertTrue(video.isPlaying());

        activity.findViewById(R.id.delete).performClick();
        // The first frame starts the turn; idling runs the frames to its end.
        shadowOf(Looper.getMainLooper()).runOneTask();
        // After one frame the labels already read as deleted and Delete is off, while the file is
        // still on disk.
        assertEquals(activity.getString(R.string.video_deleted), text(screen, R.id.txtpath));
        assertEquals(activity.getString(R.string.no_value), text(screen, R.id.txtt));
        assertEquals(activity.getString(R.string.no_value), text(screen, R.id.txtsize));
        assertFalse(activity.findViewById(R.id.delete).isEnabled());
        assertTrue(file.exists());
        shadowOf(Looper.getMainLooper()).idle();
        // Idling runs the remaining frames, which delete the file and set the finished status.
        assertFalse(file.exists());
        assertEquals(activity.getString(R.string.deleted_stat), text(screen, R.id.txtdeleting));

        // Pausing and resuming makes the launcher list the folder again, which is now empty.
        main.pause().resume();
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void closeUpAndBackCloseTheScreen() {
        DeleteActivity activity = open("1");
        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());
        activity = open("1");
        // The Up arrow is handled, so the call returns true, and it finishes the screen like
        // Close.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
        activity = open("1");
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sizeIsShownIn1024BasedUnits() {
        // Each pair is a size string and its expected text: 1023 stays in bytes with a grouping
        // comma; 1024 is 1 kB; 1048575 / 1024 = 1023.999, which rounds to 1,024 kB; 1048576 =
        // 1024² is 1 MB; 1073741824 = 1024³ is 1 GB; zero shows a bare 0.
        String[][] cases = {{"0", "0"}, {"1023", "1,023 B"}, {"1024", "1 kB"}, {"1048575", "1,024 kB"}, {"1048576", "1 MB"}, {"1073741824", "1 GB"}};
        for (String[] c : cases) {
            assertEquals(c[1], text(open(c[0]).getWindow().getDecorView(), R.id.txtsize));
        }
    }
}
