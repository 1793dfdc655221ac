/*
 * Tests the launcher, its list rows, the introduction and the player under Robolectric. It also
 * holds the static helpers the other test classes import: the saved-videos folder, a file writer,
 * a launch that marks the introduction as seen, a text reader and a check of which activity an
 * intent starts. Files are written before the activity is built, because the launcher lists the
 * folder on each resume.
 */
package com.elrinor.FBVsaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrinor.FBVsaver.Activities.AppIntroductionActivity;
import com.elrinor.FBVsaver.Activities.DeleteActivity;
import com.elrinor.FBVsaver.Activities.MainActivity;
import com.elrinor.FBVsaver.Adapters.DownloadListAdapter;
import com.elrinor.FBVsaver.Adapters.playerVideo;
import com.elrinor.FBVsaver.Fragments.Socials_Fragment;
import com.elrinor.FBVsaver.Utils.AllStaticData;
import com.github.rtoshiro.view.video.FullscreenVideoLayout;
import com.github.rtoshiro.view.video.FullscreenVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Has to be the same folder MainActivity builds from its facefolder string, or the listings
     * would not match.
     */
    static File folder() {
        return new File(Environment.getExternalStorageDirectory(), "SavedVideos");
    }

    /**
     * Makes the folder if needed and writes size zero bytes, replacing any file of that name; the
     * size tests read this length.
     */
    static File videoFile(String name, int size) throws IOException {
        folder().mkdirs();
        File file = new File(folder(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /**
     * Stores AppIntro as false so onCreate skips the introduction; commit writes at once, before
     * the activity is built.
     */
    static ActivityController<MainActivity> startAfterIntroduction() {
        RuntimeEnvironment.getApplication().getSharedPreferences(AllStaticData.MyPREFERENCES, Context.MODE_PRIVATE)
                .edit().putBoolean("AppIntro", false).commit();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void assertStarted(Class<?> activity, Intent intent) {
        // Compares class names only, because the intent's component names the activity to be
        // started.
        assertEquals(activity.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void launcherListsTheSavedVideosAndRefreshesOnReturn() throws IOException {
        videoFile("a.mp4", 1536);
        videoFile("b.mp4", 10);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.list);
        // Both files show as rows because setup runs onResume, which lists the folder.
        assertEquals(2, list.getChildCount());
        // Compared against the folder's own listing, because listFiles promises no fixed order.
        File[] files = folder().listFiles();
        for (int i = 0; i < 2; i++) {
            assertEquals(files[i].getName(), text(list.getChildAt(i), R.id.txtt));
            assertEquals(files[i].getPath(), text(list.getChildAt(i), R.id.txtpath));
        }
        files[0].delete();
        // pause().resume() runs onResume again, which lists the folder anew and sets a new
        // adapter.
        controller.pause().resume();
        assertEquals(1, list.getChildCount());
        assertEquals(files[1].getName(), text(list.getChildAt(0), R.id.txtt));
    }

    @Test
    public void firstStartShowsTheIntroductionUntilDone() {
        // A fresh preference store has no AppIntro key, so the default of true starts the
        // introduction.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intro = shadowOf(main).getNextStartedActivity();
        assertStarted(AppIntroductionActivity.class, intro);
        AppIntroductionActivity activity = Robolectric.buildActivity(AppIntroductionActivity.class, intro).setup().get();
        int[] titles = {R.string.appintro1title, R.string.appintro2title, R.string.appintro3title, R.string.appintro4title, R.string.video_editor};
        int[] descriptions = {R.string.intro1desc, R.string.intro2desc, R.string.intro3desc, R.string.intro4desc, R.string.edito_desc};
        int[] images = {R.drawable.appintro1, R.drawable.appintro2, R.drawable.appintro3, R.drawable.appintro4, R.drawable.appintro5};
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Checks five slides, each for its title, image, description and background, before
        // clicking on; the activity stays open until the fifth click.
        for (int i = 0; i < 5; i++) {
            ViewGroup slide = (ViewGroup) ((ViewGroup) layout.getChildAt(0)).getChildAt(0);
            assertEquals(activity.getString(titles[i]), ((TextView) slide.getChildAt(0)).getText().toString());
            assertEquals(images[i], shadowOf(((ImageView) slide.getChildAt(1)).getDrawable()).getCreatedFromResId());
            assertEquals(activity.getString(descriptions[i]), ((TextView) slide.getChildAt(2)).getText().toString());
            assertEquals(Color.parseColor("#343C49"), ((ColorDrawable) slide.getBackground()).getColor());
            assertFalse(activity.isFinishing());
            layout.getChildAt(1).performClick();
        }
        assertTrue(activity.isFinishing());
        assertFalse(activity.getSharedPreferences(AllStaticData.MyPREFERENCES, Context.MODE_PRIVATE).getBoolean("AppIntro", true));
        // Once AppIntro is false, a new launcher starts nothing.
        assertNull(shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).getNextStartedActivity());
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void rowsBoundAfterOthersAreMadeShowTheirOwnFile() throws IOException {
        // Binds the second row before the first, to check that each holder shows the file at its
        // own position rather than the last one bound.
        videoFile("a.mp4", 1);
        videoFile("b.mp4", 2);
        File[] files = folder().listFiles();
        MainActivity activity = startAfterIntroduction().get();
        // The names array is null, so row names here can only come from the paths.
        RecyclerView.Adapter adapter = new DownloadListAdapter(activity, new String[]{files[0].getPath(), files[1].getPath()}, null);
        RecyclerView list = activity.findViewById(R.id.list);
        RecyclerView.ViewHolder first = adapter.onCreateViewHolder(list, 0);
        RecyclerView.ViewHolder second = adapter.onCreateViewHolder(list, 1);
        adapter.onBindViewHolder(second, 1);
        adapter.onBindViewHolder(first, 0);
        assertEquals(files[0].getName(), text(first.itemView, R.id.txtt));
        assertEquals(files[1].getName(), text(second.itemView, R.id.txtt));
    }

    @Test
    public void rowButtonsOpenThePlayerTheDeleteScreenAndBrowsing() throws IOException {
        File file = videoFile("a.mp4", 1536);
        MainActivity activity = startAfterIntroduction().get();
        View row = ((RecyclerView) activity.findViewById(R.id.list)).getChildAt(0);
        // 1536 bytes reads as 1.5 kB, the same rule the delete screen uses.
        assertEquals("1.5 kB", text(row, R.id.txtsize));

        row.findViewById(R.id.fab).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertStarted(playerVideo.class, play);
        assertEquals(file.getPath(), play.getStringExtra("video_url"));

        row.findViewById(R.id.fabedelete).performClick();
        Intent delete = shadowOf(activity).getNextStartedActivity();
        assertStarted(DeleteActivity.class, delete);
        assertEquals(file.getPath(), delete.getStringExtra("video_url"));
        assertEquals("a.mp4", delete.getStringExtra("video_Name"));
        // The size is passed as the raw byte count in a string, not as the shown text.
        assertEquals("1536", delete.getStringExtra("video_size"));

        // The row's grid-mode button opens the browser too, like Browse.
        row.findViewById(R.id.gridmode).performClick();
        assertStarted(Socials_Fragment.class, shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.browse).performClick();
        assertStarted(Socials_Fragment.class, shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Robolectric creates no surface, so surfaceCreated is called by hand for each SurfaceView
     * child, then the main looper is idled so preparing and autoplay finish.
     */
    static void prepare(FullscreenVideoView video) {
        for (int i = 0; i < video.getChildCount(); i++) {
            if (video.getChildAt(i) instanceof SurfaceView) {
                video.surfaceCreated(((SurfaceView) video.getChildAt(i)).getHolder());
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playerPlaysTheVideoItIsGiven() throws IOException {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), playerVideo.class)
                .putExtra("video_url", videoFile("a.mp4", 10).getPath());
        playerVideo player = Robolectric.buildActivity(playerVideo.class, intent).setup().get();
        // The player's layout is the content frame's only child, because playerVideo sets it as
        // the whole content view.
        FullscreenVideoLayout video = (FullscreenVideoLayout) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        prepare(video);
        assertTrue(video.isPlaying());
    }
}
