/*
 * Runs the site in a WebView with JavaScript on, and its client decides link by link whether to
 * load or to take over. The dialog made for a taken-over link is kept in a field. That field is
 * the only state the permission callback reads, so a result always goes to the most recently shown
 * dialog.
 */
package com.elrinor.FBVsaver.Fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elrinor.FBVsaver.Activities.DDialog;
import com.elrinor.FBVsaver.R;

/**
 * Browses the social site's mobile pages. A link to a video file opens the video dialog instead
 * of loading, and the storage permission's answer is handed on to that dialog.
 */
public class Socials_Fragment extends AppCompatActivity {
    private DDialog dDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                // Only the path is checked, so a link such as /page?file=a.mp4 loads normally; a
                // link with no path loads too.
                if (uri.getPath() == null || !uri.getPath().endsWith(".mp4")) {
                    return false;
                }
                String name = uri.getLastPathSegment();
                Bundle args = new Bundle();
                args.putString("vid_data", url);
                // Strips the extension: for /v/clip.mp4 the last segment is clip.mp4, so vid_id
                // becomes clip.
                args.putString("vid_id", name.substring(0, name.length() - ".mp4".length()));
                dDialog = new DDialog();
                dDialog.setArguments(args);
                dDialog.show(getSupportFragmentManager(), "DDialog");
                // Returning true stops the WebView from loading the link itself.
                return true;
            }
        });
        webView.loadUrl(getString(R.string.social_url));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Null until a video link has been followed, so an earlier result is dropped.
        if (dDialog != null) {
            dDialog.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
