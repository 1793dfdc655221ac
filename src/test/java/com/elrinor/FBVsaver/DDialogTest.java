/*
 * Drives the video dialog end to end under Robolectric. Each test opens the browser from the
 * launcher and follows a link on a local HTTP server that serves one patterned 20000-byte video.
 * It then checks the sheet's text, the files in the saved-videos folder and the activities
 * started. AsyncTask work is not run by Robolectric but collected in a list, so each test chooses
 * when, and on which thread, a transfer runs.
 */
package com.elrinor.FBVsaver;

import static com.elrinor.FBVsaver.MainActivityTest.assertStarted;
import static com.elrinor.FBVsaver.MainActivityTest.folder;
import static com.elrinor.FBVsaver.MainActivityTest.startAfterIntroduction;
import static com.elrinor.FBVsaver.MainActivityTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.elrinor.FBVsaver.Activities.DDialog;
import com.elrinor.FBVsaver.Activities.MainActivity;
import com.elrinor.FBVsaver.Adapters.playerVideo;
import com.elrinor.FBVsaver.Fragments.Socials_Fragment;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class DDialogTest {
    /**
     * Each byte is set to its index cast to byte, so a truncated or shifted copy fails the byte
     * comparison.
     */
    private final byte[] video = new byte[20000];
    private final List<Runnable> background = new ArrayList<>();
    private HttpServer server;
    private String site;

    @Before
    public void serveVideos() throws IOException {
        for (int i = 0; i < video.length; i++) {
            video[i] = (byte) i;
        }
        // Port 0 lets the system choose a free port, and site is built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path starting with /v/ answers with the whole video and its exact length, whatever
        // file name is asked for.
        server.createContext("/v/", exchange -> {
            exchange.sendResponseHeaders(200, video.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(video);
            }
        });
        server.start();
        site = "http://127.0.0.1:" + server.getAddress().getPort();
        // Gives every media source empty info so the shadow player can prepare without real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Tasks handed to the AsyncTask executor are queued here instead of run.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
    }

    @After
    public void stopServer() {
        // A delay of 0 closes the server at once instead of waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Passes the introduction, clicks Browse and builds the browser from the launcher's own
     * started intent, so the click itself is under test.
     */
    private Socials_Fragment browse() {
        MainActivity main = startAfterIntroduction().get();
        main.findViewById(R.id.browse).performClick();
        return Robolectric.buildActivity(Socials_Fragment.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static WebView webView(Socials_Fragment activity) {
        // The WebView is the content frame's only child, because the activity sets it as its whole
        // content view.
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static boolean follow(Socials_Fragment activity, String link) {
        // Calls the client directly, as the WebView would on a link; the result says whether the
        // link was taken over.
        return shadowOf(webView(activity)).getWebViewClient().shouldOverrideUrlLoading(webView(activity), link);
    }

    /** Follows the link, presses Download and downloads within the status's first two seconds. */
    private View download(Socials_Fragment activity, String link) {
        follow(activity, link);
        ShadowDialog.getLatestDialog().findViewById(R.id.download_video).performClick();
        // Read after the click, so this is whatever dialog the click showed last.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Runs exactly one queued task, the transfer, on the test thread; remove(0) throws if the
        // click queued nothing.
        background.remove(0).run();
        // Idles the main looper so the progress and result updates the task posted reach the
        // sheet.
        shadowOf(Looper.getMainLooper()).idle();
        return sheet;
    }

    @Test
    public void videoLinksOpenTheDialogAndOtherLinksLoad() {
        Socials_Fragment activity = browse();
        assertEquals(activity.getString(R.string.social_url), shadowOf(webView(activity)).getLastLoadedUrl());
        // The path here is /page, so the .mp4 in the query does not count and the link loads.
        assertFalse(follow(activity, site + "/page?file=a.mp4"));
        assertNull(ShadowDialog.getLatestDialog());
        // True means the client kept the WebView from loading the link and showed the dialog
        // instead.
        assertTrue(follow(activity, site + "/v/clip.mp4"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void downloadSavesTheVideoThenRenamesItInsideTheFolder() throws IOException {
        Socials_Fragment activity = browse();
        // The first download makes the folder when it is missing.
        assertTrue(folder().delete());
        View sheet = download(activity, site + "/v/clip.mp4");
        // The saved name is the link's last path segment.
        assertArrayEquals(video, Files.readAllBytes(new File(folder(), "clip.mp4").toPath()));
        assertEquals("clip.mp4", text(sheet, R.id.txtvidid));
        // The path shown ends in a separator, so the file name can follow it directly.
        assertEquals(folder().getPath() + File.separator, text(sheet, R.id.txtpath));
        assertEquals("100 %", text(sheet, R.id.txtpercent));
        assertEquals(sheet.getContext().getString(R.string.download_completed), text(sheet, R.id.txtpending));

        sheet.findViewById(R.id.imgrename).performClick();
        // The rename icon reveals the edit box; the typed name gets .mp4 added, as the next checks
        // show.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.txteditvideo).getVisibility());
        ((EditText) sheet.findViewById(R.id.txteditvideo)).setText("renamed");
        sheet.findViewById(R.id.saverenamed).performClick();
        assertTrue(new File(folder(), "renamed.mp4").exists());
        assertFalse(new File(folder(), "clip.mp4").exists());
        assertEquals("renamed.mp4", text(sheet, R.id.txtvidid));

        sheet.findViewById(R.id.imgrename).performClick();
        ((EditText) sheet.findViewById(R.id.txteditvideo)).setText("../outside");
        sheet.findViewById(R.id.saverenamed).performClick();
        assertTrue(new File(folder(), "renamed.mp4").exists());
        assertFalse(new File(folder().getParentFile(), "outside.mp4").exists());
    }

    @Test
    public void failedDownloadsSayTheyFailed() throws IOException {
        // Binding port 0 and closing the socket leaves a port with no listener, so connecting to
        // it is refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Three failures: /missing.mp4 matches no context, so the server returns 404; the second
        // link is refused at connect; the third is served, but its name decodes to ../escaped.mp4.
        String[] links = {site + "/missing.mp4", "http://127.0.0.1:" + closedPort + "/v/clip.mp4", site + "/v/..%2Fescaped.mp4"};
        for (String link : links) {
            // Each link gets a fresh browser and sheet, because download reads the latest dialog.
            View sheet = download(browse(), link);
            assertEquals(sheet.getContext().getString(R.string.err_cnx), text(sheet, R.id.txtpending));
        }
        assertFalse(new File(folder().getParentFile(), "escaped.mp4").exists());
    }

    @Test
    public void cancelStopsTheDownloadAndClosesTheSheet() throws Exception {
        // Holds the slow handler after the first half of the video until Cancel has been pressed.
        CountDownLatch cancelled = new CountDownLatch(1);
        // Sends half the video and flushes it so the client sees data, then blocks on the latch
        // before sending the rest.
        server.createContext("/slow/", exchange -> {
            exchange.sendResponseHeaders(200, video.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(video, 0, 10000);
                out.flush();
                cancelled.await();
                out.write(video, 10000, video.length - 10000);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        });
        follow(browse(), site + "/slow/clip.mp4");
        ShadowDialog.getLatestDialog().findViewById(R.id.download_video).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        File file = new File(folder(), "clip.mp4");
        // The transfer runs on a real thread so the test thread stays free to press Cancel during
        // it.
        Thread transfer = new Thread(background.remove(0));
        transfer.start();
        // Waits until the first bytes reach the disk, or until the transfer ends early, so Cancel
        // hits a running download.
        while (file.length() == 0 && transfer.isAlive()) {
            Thread.sleep(10);
        }
        sheet.findViewById(R.id.btncancel).performClick();
        // Released only after the click, so the blocked handler can finish and join can return.
        cancelled.countDown();
        transfer.join();
        // Runs what the task posted to the main thread before the sheet, the file and the wake
        // lock are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isShowing());
        assertFalse(file.exists());
        // A wake lock was taken for the transfer, and it must be released once the download is
        // cancelled.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void streamOpensThePlayerAndCloseDismisses() {
        Socials_Fragment activity = browse();
        follow(activity, site + "/v/clip.mp4");
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.stream_video).performClick();
        // Stream hands the link itself to the player, not a downloaded file.
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertStarted(playerVideo.class, play);
        assertEquals(site + "/v/clip.mp4", play.getStringExtra("video_url"));
        assertEquals(activity.getString(R.string.playingstarted), ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());

        // A second link shows a fresh popup, so the close button is checked on its own.
        follow(activity, site + "/v/clip.mp4");
        popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.close_dialog).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void refusedStoragePermissionIsToldToTheUser() {
        Socials_Fragment activity = browse();
        follow(activity, site + "/v/clip.mp4");
        // Following a video link already asks for storage permission, before any button is
        // pressed.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);
        // The answer goes to the browser activity, which forwards it to the dialog it last showed.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                asked, new int[]{PackageManager.PERMISSION_DENIED});
        // Checks only that some toast appeared, not its words.
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadFBQueuesTheVideoIntoTheFolder() {
        Socials_Fragment activity = browse();
        // Empty arguments are enough here, because downloadFB is called directly with its own link
        // and name.
        DDialog dialog = new DDialog();
        dialog.setArguments(new Bundle());
        dialog.show(activity.getSupportFragmentManager(), "DDialog");
        DownloadManager manager = activity.getSystemService(DownloadManager.class);
        dialog.downloadFB(site + "/v/clip.mp4", "clip");
        // The ../ name is refused, so only the first call queues a request.
        dialog.downloadFB(site + "/v/clip.mp4", "../escaped");
        assertEquals(1, shadowOf(manager).getRequestCount());
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        assertEquals(Uri.parse(site + "/v/clip.mp4"), shadowOf(request).getUri());
        // The destination is the folder plus the given name with .mp4 added.
        assertEquals(new File(folder(), "clip.mp4"), new File(shadowOf(request).getDestination().getPath()));
    }
}
