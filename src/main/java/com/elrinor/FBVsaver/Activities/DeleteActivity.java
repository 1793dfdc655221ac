/*
 * Shows one saved video passed in by intent extras (path, name and byte size), lets the user play
 * it in an embedded player, and deletes it from disk after a spinning-thumbnail animation.
 * onCreate reads the extras, fills the labels and a thumbnail, wires the close, delete and watch
 * buttons, and starts both a native banner ad and an interstitial. Pressing delete runs initAnim
 * and then setListener. The listener's start callback blanks the labels and disables the buttons,
 * and its end callback performs the actual File.delete and reports the result. A new interstitial
 * is requested on open, on close and on menu items other than up.
 */
package com.elrinor.FBVsaver.Activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.rtoshiro.view.video.FullscreenVideoLayout;
import com.elrinor.FBVsaver.R;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

public class DeleteActivity extends AppCompatActivity {
    Toolbar toolbar;
    private Button delete, close, watch;
    private ImageView imgvid, imgdeleting;
    private TextView txtt, txtcounter, txtpath, txtsize, txtd, txtf, txtpt, txttitle, txtst, txtdeleting, txtclose, txtwarning;
    String VideoURL, VideoName, VideoSize;
    Activity activity;
    /**
     * These keys must match the extra names the caller puts on the intent; DownloadListAdapter
     * uses the same three strings.
     */
    private static final String TAG_VIDURL = "video_url";
    private static final String TAG_VIDNAME = "video_Name";
    private static final String TAG_VIDSIZE = "video_size";
    FullscreenVideoLayout videoLayout;
    private RelativeLayout rl_delete, rl_deletestatu, rl_player, rl_ads;
    private NativeExpressAdView adView;
    private InterstitialAd mInterstitialAd;
    private AdRequest request;
    RotateAnimation rotation;
    private Handler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
        this.setTitle(getString(R.string.deletion_title));
        setContentView(R.layout.dialog_delete);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Initialize must run before the views are touched below, since it is what assigns
        // videoLayout, txtpath, txtt, txtsize and the buttons.
        Initialize();
        Intent i = getIntent();
        VideoURL = i.getStringExtra(TAG_VIDURL);
        VideoName = i.getStringExtra(TAG_VIDNAME);
        VideoSize = i.getStringExtra(TAG_VIDSIZE);
        videoLayout.setActivity(this);
        txtpath.setText(VideoURL);
        txtt.setText(VideoName);
        // VideoSize arrives as a decimal byte count string; Long.parseLong throws
        // NumberFormatException if the extra is missing or not numeric, which stops onCreate.
        txtsize.setText(readableFileSize(Long.parseLong(VideoSize)));
        imgvid = (ImageView) findViewById(R.id.profile_pic);
        // createVideoThumbnail returns null when the path cannot be decoded, and
        // setImageBitmap(null) then leaves the image empty.
        Bitmap bmp = ThumbnailUtils.createVideoThumbnail(VideoURL, MediaStore.Video.Thumbnails.MICRO_KIND);
        imgvid.setImageBitmap(bmp);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The interstitial loads asynchronously; finish runs at once and does not wait for
                // it.
                ShowInterstitial();
                DeleteActivity.this.finish();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The thumbnail is swapped for the loading image first, so the rotation turns that
                // image rather than the video frame.
                imgvid.setImageResource(R.drawable.loding);
                txtdeleting.setVisibility(View.VISIBLE);
                initAnim();
                // setListener runs right after startAnimation in the same click; the animation
                // only begins on the next drawn frame, so onAnimationStart still reaches the new
                // listener.
                setListener();
            }
        });

        watch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the ad panel and showing the player swaps which panel is visible;
                // onAnimationEnd swaps them back after a delete.
                rl_ads.setVisibility(View.GONE);
                rl_player.setVisibility(View.VISIBLE);
                Uri videoUri = Uri.parse(VideoURL);
                try {
                    videoLayout.setVideoURI(videoUri);
                    videoLayout.setShouldAutoplay(true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Disabling watch keeps the URI from being set again; a failed setVideoURI is only
                // logged, and the button is still disabled.
                watch.setEnabled(false);
            }
        });

        adView = (NativeExpressAdView) this.findViewById(R.id.adView);
        request = new AdRequest.Builder().build();
        adView.loadAd(request);

        ShowInterstitial();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen without requesting an interstitial; any other item
        // requests one and then falls through to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            ShowInterstitial();
            return super.onOptionsItemSelected(item);
        }
    }

    public void showInterstitialIfLoaded() {
        // This runs from the load callback, so isLoaded is normally true; it reads the current
        // mInterstitialAd, which each ShowInterstitial call replaces.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Each call builds a fresh InterstitialAd with the Ad_int unit id and starts loading it; the
     * listener shows it when onAdLoaded fires, so callers need no separate show step.
     */
    public void ShowInterstitial() {
        mInterstitialAd = new InterstitialAd(DeleteActivity.this);
        mInterstitialAd.setAdUnitId(getString(R.string.Ad_int));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        // Attaching the listener after loadAd still catches the result, because loading completes
        // asynchronously and its callback comes back on this thread after the method returns.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitialIfLoaded();
            }
        });
    }


    private void initAnim() {
        // 1080 degrees is three full turns, pivoting on the view's centre (0.5 of its own width
        // and height); over 5000 ms that is one turn about every 1.67 seconds.
        rotation = new RotateAnimation(0, 1080, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setStartTime(AnimationUtils.currentAnimationTimeMillis());
        rotation.setDuration(5000);
        imgvid.startAnimation(rotation);
    }

    public void setListener() {
        // The file is removed only when the rotation ends, not when the delete button is pressed.
        rotation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Clearing the labels and disabling watch and delete at the start keeps a second
                // delete or a play request from being issued during the 5-second spin.
                txtpath.setText(R.string.video_deleted);
                txtt.setText(R.string.no_value);
                txtsize.setText(R.string.no_value);
                txtdeleting.setText(R.string.deleting_video);
                watch.setEnabled(false);
                delete.setEnabled(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ViewAnimator.animate(txtdeleting).bounce().interpolator(new
                        LinearInterpolator()).duration(1500).repeatCount(2).start();
                // The path extra is treated as a plain filesystem path. The success text appears
                // only when File.delete removes the file.
                File file = new File(VideoURL);
                // The path extra is used as is; delete returns false for a missing file or one the
                // app may not remove.
                if (file.delete())
                    txtdeleting.setText(R.string.deleted_stat);
                else
                    txtdeleting.setText(R.string.delete_failed);
                imgvid.setImageResource(R.drawable.rececler);
                ViewAnimator.animate(imgvid).bounce().duration(1000).repeatCount(2).start();
                // Close is enabled and the player panel hidden in both branches, so the screen can
                // be left whether or not deletion succeeded.
                close.setEnabled(true);
                rl_player.setVisibility(View.GONE);
                rl_ads.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Looks up the buttons, panels and labels and applies the miso-bold.otf asset font; it needs
     * setContentView to have run first, as findViewById searches the inflated layout.
     */
    private void Initialize() {
        videoLayout = (FullscreenVideoLayout) findViewById(R.id.videoview);
        txtpath = (TextView) findViewById(R.id.txtpath);
        txtpath.setTypeface(Typeface.createFromAsset(getAssets(), "miso-bold.otf"));
        delete = (Button) findViewById(R.id.delete);
        watch = (Button) findViewById(R.id.watch);
        close = (Button) findViewById(R.id.close);
        rl_ads = (RelativeLayout) findViewById(R.id.rl_ads);
        rl_player = (RelativeLayout) findViewById(R.id.rl_player);
        rl_delete = (RelativeLayout) findViewById(R.id.rl_delete);
        txtd = (TextView) findViewById(R.id.txtd);
        txtd.setTypeface(Typeface.createFromAsset(getAssets(), "miso-bold.otf"));
        txtf = (TextView) findViewById(R.id.txtf);
        txtf.setTypeface(Typeface.createFromAsset(getAssets(), "miso-bold.otf"));
        txtt = (TextView) findViewById(R.id.txtt);
        txtt.setTypeface(Typeface.createFromAsset(getAssets(), "miso-bold.otf"));
        txtsize = (TextView) findViewById(R.id.txtsize);
        txtsize.setTypeface(Typeface.createFromAsset(getAssets(), "miso-bold.otf"));
        txtpt = (TextView) findViewById(R.id.txtpt);
        txtpt.setTypeface(Typeface.createFromAsset(getAssets(), "miso-bold.otf"));
        txttitle = (TextView) findViewById(R.id.txttitle);
        txttitle.setTypeface(Typeface.createFromAsset(getAssets(), "miso-bold.otf"));
        txtst = (TextView) findViewById(R.id.txtst);
        txtst.setTypeface(Typeface.createFromAsset(getAssets(), "miso-bold.otf"));
        txtdeleting = (TextView) findViewById(R.id.txtdeleting);
        txtdeleting.setTypeface(Typeface.createFromAsset(getAssets(), "miso-bold.otf"));
        close.setTypeface(Typeface.createFromAsset(getAssets(), "miso-bold.otf"));
        watch.setTypeface(Typeface.createFromAsset(getAssets(), "miso-bold.otf"));
        delete.setTypeface(Typeface.createFromAsset(getAssets(), "miso-bold.otf"));
    }

    /**
     * Picks the largest 1024-based unit the size reaches and formats with at most one decimal:
     * 1536 gives log1024 ≈ 1.06, so digitGroups 1 and 1536/1024 = 1.5, shown as "1.5 kB";
     * 5,000,000 gives digitGroups 2 and "4.8 MB". Zero or negative sizes return "0" with no unit.
     */
    private static String readableFileSize(long size) {
        if (size <= 0) return "0";
        final String[] units = new String[]{"B", "kB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    @Override
    public void onBackPressed() {
        // finish is called, then the default back handling, which also finishes the activity.
        DeleteActivity.this.finish();
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        // Only forwards to the base class; neither the player nor the ads are paused or resumed
        // here.
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
