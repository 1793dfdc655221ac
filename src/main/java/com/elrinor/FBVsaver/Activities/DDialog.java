/*
 * Shows a small dialog that offers to download, stream or close for one video, whose URL and id
 * arrive as the fragment arguments "vid_data" and "vid_id". Download starts DownloadTask, which
 * copies the HTTP response into base-folder/id.mp4 while a bottom sheet shows progress, a preview
 * frame and sounds, and lets the user cancel or rename the file. Stream passes the URL to the
 * player activity, and close loads an interstitial ad and shows it once loaded. isInsideFolder
 * checks the id and any new name so they cannot point outside the base folder. downloadFB is a
 * second way to download, through the system DownloadManager.
 */
package com.elrinor.FBVsaver.Activities;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrinor.FBVsaver.Adapters.playerVideo;
import com.elrinor.FBVsaver.R;
import com.github.clans.fab.FloatingActionButton;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

@SuppressWarnings("deprecation")
public class DDialog extends DialogFragment {
    private View rootView;
    private Handler mHandler;
    /**
     * Extra key under which streamFB passes the URL to the player activity.
     */
    private static final String TAG_VIDURL = "video_url";
    /**
     * Assigned by getDownloaddata on a pool thread and released in its finally block.
     */
    private MediaMetadataRetriever mediaMetadataRetriever = null;
    private InterstitialAd mInterstitialAd;
    /**
     * Written on a worker thread and then read on the main thread through a runnable posted to
     * mHandler.
     */
    private Bitmap bitmap = null;
    /**
     * Set when Download is clicked. The dialog's cancel listener and the sheet's cancel button
     * both use it to stop the task.
     */
    DownloadTask downloadTask;
    /**
     * Request code that onRequestPermissionsResult checks for.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 1;
    public DDialog() {
    }

    /**
     * The arguments must be set before the dialog is shown. If there are none, getArguments()
     * returns null and the first getString throws.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.popup_download, container, false);
        final Bundle mArgs = getArguments();
        final String vidData = mArgs.getString("vid_data");
        mArgs.getString("vid_id");

        // Removes the title bar and makes the window background transparent, so only the inflated
        // layout is drawn.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCancelable(true);

        FragmentManager fm = getFragmentManager();
        fm.beginTransaction();

        // Cancelling the dialog, by back press or an outside tap, stops a download task started
        // from it. Before any download has started, downloadTask is null and nothing happens.
        getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (downloadTask != null) {
                    downloadTask.cancel(true);
                }
            }
        });

        FloatingActionButton download_video = (FloatingActionButton) rootView.findViewById(R.id.download_video);
        download_video.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A new task is made on each click because an AsyncTask can run only once.
                // execute() calls onPreExecute right away on this thread, and that opens the
                // progress sheet.
                getDialog().dismiss();
                downloadTask = new DownloadTask(getActivity());
                downloadTask.execute(vidData);
            }
        });
        FloatingActionButton stream_video = (FloatingActionButton) rootView.findViewById(R.id.stream_video);
        stream_video.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                streamFB(vidData);
                getDialog().dismiss();
            }
        });
        FloatingActionButton close_dialog = (FloatingActionButton) rootView.findViewById(R.id.close_dialog);
        close_dialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getDialog().dismiss();
                ShowInterstitial();
            }
        });
        // Permission is requested only when it is missing and no rationale is due. When a
        // rationale should be shown, the empty branch does nothing.
        if (ContextCompat.checkSelfPermission(getActivity(),
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            } else {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_WRITE_STORAGE);
            }
        }

        // Created on the main thread, so the runnables that DownloadTask posts to it run there and
        // can touch views. It is ready before any button can be clicked.
        mHandler = new Handler();
        return rootView;
    }

    /**
     * Takes the URL string, reports progress as whole percents, and returns null on success or a
     * message describing the failure.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {
        MediaPlayer failedMediaPlayer;
        MediaPlayer completedMediaPlayer;
        MediaPlayer startMediaPlayer;
        MediaPlayer processingMediaplayer;
        private Context context;
        private PowerManager.WakeLock mWakeLock;
        ProgressBar progressBar;
        EditText txteditvideo;
        TextView txtpath;
        TextView txtvidid;
        TextView txtpending;
        TextView txtpercent;
        ImageView btnCancel;
        ImageView imgsave;
        ImageView imgrename;
        RelativeLayout rl_download;
        BottomSheetDialog dialog;
        ImageView imgvid;
        /**
         * Ends with a separator, so the file name is appended directly: for id "123" the path is
         * base + "123.mp4".
         */
        String mBaseFolderPath = Environment.getExternalStorageDirectory() + File.separator + getString(R.string.facefolder) + File.separator;

        public DownloadTask(Context context) {
            this.context = context;
        }
        @SuppressWarnings("unused")
        @Override
        protected String doInBackground(String... sUrl) {
            String mFilePath=null;
            HttpURLConnection connection = null;
            Bundle mArgs = getArguments();
            String vidID = mArgs.getString("vid_id");
            mFilePath=mBaseFolderPath + vidID + ".mp4";
            OutputStream output=null;
            InputStream input = null;
            try {
                // The candidate path is compared in canonical form. For example, the id "../x"
                // resolves to the parent folder's x.mp4, fails the check, and the task returns
                // "Invalid video id: ../x" without opening a connection.
                if (!isInsideFolder(mBaseFolderPath, new File(mFilePath))) {
                    return "Invalid video id: " + vidID;
                }
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // Any status other than 200 ends the task with a message, which onPostExecute
                // reports as a failure.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // download the file
                input = connection.getInputStream();
                // The folder is made here when it is missing, as downloadFB does.
                new File(mBaseFolderPath).mkdir();
                output = new FileOutputStream(mFilePath);
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // On cancel the partial file is removed and null is returned; onCancelled
                    // releases the wake lock, as onPostExecute is not called for a cancelled task.
                    if (isCancelled()) {
                        input.close();
                        output.close();
                        new File(mFilePath).delete();
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // Any exception, such as a malformed URL or a write error, becomes the result text
                // and so counts as a failure.
                return e.toString();
            } finally {
                // This also runs after the early returns and the cancel branch, so the streams are
                // closed and the connection is dropped on every path.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }
            // A null result means the copy finished, and onPostExecute reads it as success.
            return null;
        }
        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, and the order matters. The sheet must
            // exist before init looks up its views, and init must run before getvideodata and the
            // listeners use those views.
            super.onPreExecute();

            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU running while the screen is off. onPostExecute or
            // onCancelled releases it, whichever ends the task.
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    getClass().getName());
            mWakeLock.acquire();
            ShowDownloadProgress();
            init();
            getvideodata();
            // Runs on the main thread two seconds later; getDownloaddata() reads frame data over
            // the network, so it runs on a background thread and hands its views back.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A download that has already ended keeps its result text.
                    if (getStatus() == Status.RUNNING)
                        txtpending.setText(R.string.downloading_stat);
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                        @Override
                        public void run() {
                            getDownloaddata();
                        }
                    });
                }
            }, 2000);

            btnCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Stops the running task (doInBackground then deletes the partial file) and
                    // closes the sheet. After the task has finished, only the dismiss has an
                    // effect.
                    downloadTask.cancel(true);
                    dialog.dismiss();

                }
            });
            // Swaps the file-name label for the edit field and reveals the save button, with
            // animations.
            imgrename.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    txtvidid.setVisibility(View.GONE);
                    txteditvideo.setVisibility(View.VISIBLE);

                    ViewAnimator viewAnimator = ViewAnimator.animate(txteditvideo).
                            slit().interpolator(new LinearInterpolator()).
                            duration(1000).start();
                    viewAnimator.start();

                    imgsave.setVisibility(View.VISIBLE);
                    ViewAnimator viewAnimatorImgSave = ViewAnimator
                            .animate(imgsave)
                            .shake()
                            .interpolator(new LinearInterpolator())
                            .duration(1000)
                            .start();
                    viewAnimatorImgSave.start();

                }
            });

            // Plays the confirmation animations and then calls renameVid, which reads the edit
            // field and restores the label.
            imgsave.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ViewAnimator viewAnimatorImgSave = ViewAnimator
                            .animate(imgsave)
                            .bounceIn()
                            .interpolator(new LinearInterpolator())
                            .duration(1000)
                            .start();
                    viewAnimatorImgSave.start();

                    ViewAnimator viewAnimator = ViewAnimator
                            .animate(txtvidid)
                            .flipHorizontal()
                            .interpolator(new LinearInterpolator())
                            .duration(1500)
                            .start();
                    viewAnimator.start();
                    renameVid();

                }

            });
            // The sounds use the dialog's context. The processing sound plays now, the start sound
            // plays after the preview frame is fetched, and the completed or failed sound plays at
            // the end.
            failedMediaPlayer=MediaPlayer.create(getDialog().getContext(),R.raw.failed);
            completedMediaPlayer=MediaPlayer.create(getDialog().getContext(),R.raw.completed);
            startMediaPlayer=MediaPlayer.create(getDialog().getContext(),R.raw.started);
            processingMediaplayer=MediaPlayer.create(getDialog().getContext(),R.raw.processing);
            processingMediaplayer.setLooping(false);
            processingMediaplayer.start();

        }
        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // progress[0] is in the range 0 to 100 and is only sent when the server reported a
            // content length.
            progressBar.setProgress(progress[0]);
            txtpercent.setText(progress[0] + " %");
            txtpercent.setEnabled(false);
        }
        @Override
        protected void onPostExecute(String result) {
            // Any non-null text counts as a failure, including the invalid-id and HTTP messages,
            // and all of them show the same connection-error string.
            mWakeLock.release();
            if (result != null)
                DownloadFailed();
            else
                DownloadSuccess();
        }
        @Override
        protected void onCancelled(String result) {
            // Called instead of onPostExecute after cancel(true), so the wake lock is released
            // here as well.
            mWakeLock.release();
        }

        /**
         * The sheet cannot be cancelled, so back presses and outside taps do not close it. Its
         * cancel button dismisses it both during and after the download.
         */
        private void ShowDownloadProgress() {
            dialog = new BottomSheetDialog(getActivity());
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setTitle(null);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.progress_card);
            dialog.setCancelable(false);
            dialog.show();
        }

        /**
         * Replaces the status text with the error string and shakes it for five seconds.
         */
        private void DownloadFailed() {
            failedMediaPlayer.setLooping(false);
            failedMediaPlayer.start();

            txtpending.setText(R.string.err_cnx);
            ViewAnimator viewAnimator = ViewAnimator
                    .animate(txtpending)
                    .shake()
                    .interpolator(new LinearInterpolator())
                    .duration(5000)
                    .start();
            viewAnimator.start();

        }

        /**
         * Shows the completed text and bounces it for two seconds, repeated five times.
         */
        private void DownloadSuccess() {
            completedMediaPlayer.setLooping(false);
            completedMediaPlayer.start();
            txtpending.setText(R.string.download_completed);
            ViewAnimator viewAnimator = ViewAnimator
                    .animate(txtpending)
                    .bounce()
                    .duration(2000)
                    .repeatCount(5)
                    .start();
            viewAnimator.start();
        }

        /**
         * Runs on a pool thread because setDataSource reads the remote URL. It takes the frame at
         * 1 microsecond and posts the bitmap to the main thread to show it. The start sound plays
         * even when fetching the frame fails.
         */
        @SuppressWarnings("unused")
        private void getDownloaddata() {

            String videoPathName =getArguments().getString("vid_data");
            try {
                mediaMetadataRetriever = new MediaMetadataRetriever();
                // From API 14 on, the overload with a headers map, empty here, is used for network
                // sources.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                    mediaMetadataRetriever.setDataSource(videoPathName, new HashMap<String, String>());
                else
                    mediaMetadataRetriever.setDataSource(videoPathName);
                bitmap = mediaMetadataRetriever.getFrameAtTime(1);

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        imgvid.setImageBitmap(bitmap);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                try {
                    // The exception is wrapped only to print a second trace with a labelled
                    // message, and the outer catch swallows it.
                    throw new Throwable("Exception in retriveVideoFrameFromVideo(String videoPath)" + e.getMessage());
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            } finally {
                // Releases the native retriever whether or not a frame was read.
                if (mediaMetadataRetriever != null) {
                    try {
                        mediaMetadataRetriever.release();
                    } catch (IOException ignored) {
                    }
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ColorDrawable[] color = {new ColorDrawable(Color.BLUE), new ColorDrawable(Color.RED),
                                    new ColorDrawable(Color.YELLOW), new ColorDrawable(Color.GREEN)};
                            TransitionDrawable trans = new TransitionDrawable(color);
                            rl_download.setBackgroundDrawable(trans);
                            trans.startTransition(5000);
                        }
                    });
                }
            }

            startMediaPlayer.setLooping(false);
            startMediaPlayer.start();
        }
        /**
         * Shows the target file name and folder, and flashes "processing" until the delayed
         * runnable in onPreExecute replaces it.
         */
        private void getvideodata() {
            Bundle mArgs = getArguments();
            String vidID = mArgs.getString("vid_id");
            txtvidid.setText(vidID+".mp4");
            txtpath.setText(mBaseFolderPath);
            ViewAnimator viewAnimator = ViewAnimator
                    .animate(txtpending)
                    .flash()
                    .interpolator(new LinearInterpolator())
                    .duration(1000)
                    .repeatCount(5)
                    .start();
            viewAnimator.start();
            txtpending.setText(R.string.processing_video);

        }

        /**
         * Binds the sheet's views after setContentView and gives each text view the same font from
         * assets. It then starts the four-colour transition on the background.
         */
        private void init() {

            progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar1);
            imgrename = (ImageView) dialog.findViewById(R.id.imgrename);
            btnCancel = (ImageView) dialog.findViewById(R.id.btncancel);
            txtpercent = (TextView) dialog.findViewById(R.id.txtpercent);
            txtvidid = (TextView) dialog.findViewById(R.id.txtvidid);
            imgvid = (ImageView) dialog.findViewById(R.id.imgvid);
            txtpath = (TextView) dialog.findViewById(R.id.txtpath);
            txteditvideo = (EditText) dialog.findViewById(R.id.txteditvideo);
            txtpending = (TextView) dialog.findViewById(R.id.txtpending);
            imgsave = (ImageView) dialog.findViewById(R.id.saverenamed);
            rl_download = (RelativeLayout) dialog.findViewById(R.id.rl_download);
            // Each call creates the Typeface from assets again. There is one call per view.
            txtpercent.setTypeface(Typeface.createFromAsset(getActivity().
                    getApplicationContext().getAssets(), "miso-bold.otf"));
            txtpending.setTypeface(Typeface.createFromAsset(getActivity().
                    getApplicationContext().getAssets(), "miso-bold.otf"));
            txteditvideo.setTypeface(Typeface.createFromAsset(getActivity().
                    getApplicationContext().getAssets(), "miso-bold.otf"));
            txtvidid.setTypeface(Typeface.createFromAsset(getActivity().
                    getApplicationContext().getAssets(), "miso-bold.otf"));
            txtpath.setTypeface(Typeface.createFromAsset(getActivity().
                    getApplicationContext().getAssets(), "miso-bold.otf"));
            txtpath.setSelected(true);
            ColorDrawable[] color = {new ColorDrawable(Color.BLUE), new ColorDrawable(Color.RED),
                    new ColorDrawable(Color.YELLOW), new ColorDrawable(Color.GREEN)};
            TransitionDrawable trans = new TransitionDrawable(color);
            rl_download.setBackgroundDrawable(trans);
            trans.startTransition(5000);


        }
        private void renameVid() {
            txteditvideo.setVisibility(View.GONE);
            txtvidid.setVisibility(View.VISIBLE);
            imgsave.setVisibility(View.GONE);
            imgrename.setEnabled(true);
            // The label holds the current file name with its extension, so a second rename starts
            // from the name set by the first. For example, "123.mp4" with "clip" typed becomes
            // clip.mp4.
            String VideoId = txtvidid.getText().toString();
            String mFilePath = "file://" + mBaseFolderPath;
            String newfile = txteditvideo.getText().toString();

            // Checks that the external storage root exists before touching files under it.
            File dir = Environment.getExternalStorageDirectory();

            if (dir.exists()) {
                File from = new File(mBaseFolderPath, VideoId);
                File to = new File(mBaseFolderPath, newfile + ".mp4");
                // Renames only when the source exists and the new name stays inside the base
                // folder; the label is updated only when the rename succeeds.
                boolean renamed = from.exists() && isInsideFolder(mBaseFolderPath, to) && from.renameTo(to);

                // These log lines show the paths involved in the rename.
                Log.i("Directory is", mFilePath);
                Log.i("Default path is", VideoId);
                Log.i("From path is", from.toString());
                Log.i("To path is", to.toString());

                if (renamed)
                    txtvidid.setText(newfile + ".mp4");
            }
        }
    }
    @SuppressWarnings("unused")
    public void showInterstitialIfLoaded() {
        // Shows the ad only once it has loaded. The listener in ShowInterstitial calls this when
        // loading completes.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @SuppressWarnings("unchecked")
    public void ShowInterstitial() {
        // A new ad object is made and loaded on each call, and it is shown as soon as it loads.
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.Ad_int));
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                showInterstitialIfLoaded();
            }
        });
    }

    /**
     * Hands the download to the system DownloadManager, which runs it outside this app and shows a
     * notification. No progress sheet or sounds are used here. The folder is created when missing,
     * and an id that resolves outside it makes the method return without enqueuing.
     */
    public void downloadFB(String vid_url, String vid_id) {
        String mFilePath = null;
        String mBaseFolderPath = Environment.getExternalStorageDirectory()
                + File.separator + getString(R.string.facefolder) + File.separator;
        if (!new File(mBaseFolderPath).exists()) {
            new File(mBaseFolderPath).mkdir();
        }
        if (!isInsideFolder(mBaseFolderPath, new File(mBaseFolderPath, vid_id + ".mp4"))) {
            return;
        }
        mFilePath = "file://" + mBaseFolderPath + "/" + vid_id + ".mp4";


        Uri downloadUri = Uri.parse(vid_url);
        DownloadManager.Request req = new DownloadManager.Request(
                downloadUri);
        req.setDestinationUri(Uri.parse(mFilePath));
        req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

        DownloadManager dm = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(req);
    }

    /**
     * Compares canonical paths, so "..", "." and symlinks are resolved first. The base is given a
     * trailing separator, so a sibling folder "base2" does not match "base", and the base folder
     * itself is not inside. Any IOException yields false.
     */
    private static boolean isInsideFolder(String baseFolder, File file) {
        try {
            String base = new File(baseFolder).getCanonicalPath();
            return file.getCanonicalPath().startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Starts the player activity with the URL under "video_url". If starting it throws, for
     * example when no such activity is registered, the method logs the error and shows the failure
     * toast instead.
     */
    public void streamFB(String vid_url) {
        try {
            Intent i = new Intent(getActivity().getApplicationContext(), playerVideo.class);
            i.putExtra(TAG_VIDURL, vid_url);
            startActivity(i);
            Toast.makeText(getActivity(), R.string.playingstarted, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), R.string.playingfaild, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only the write-storage request code is handled. A grant does nothing, while a denial or
        // an empty result, as for an interrupted request, shows the toast.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_STORAGE: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(getActivity(), "Fdownloader need permission to read video folder", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }
}
