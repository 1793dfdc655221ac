package com.elrinor.FBVsaver.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elrinor.FBVsaver.Adapters.DownloadListAdapter;
import com.elrinor.FBVsaver.Fragments.Socials_Fragment;
import com.elrinor.FBVsaver.R;
import com.elrinor.FBVsaver.Utils.AllStaticData;

import java.io.File;

/**
 * The launcher. Opens the introduction until it has been seen, makes the app's folder, and lists
 * the saved videos again each time the screen shows.
 */
public class MainActivity extends Activity {
    private RecyclerView list;
    private File folder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // "AppIntro" defaults to true, so the introduction opens on every launch until something
        // stores false. This screen is not finished, so it stays under the introduction and goes
        // on to make the folder.
        if (getSharedPreferences(AllStaticData.MyPREFERENCES, Context.MODE_PRIVATE).getBoolean("AppIntro", true)) {
            startActivity(new Intent(this, AppIntroductionActivity.class));
        }
        folder = new File(Environment.getExternalStorageDirectory()
                + File.separator + getString(R.string.facefolder));
        // mkdir makes only the last folder, never missing parents. Its result is not checked.
        if (!folder.exists()) {
            folder.mkdir();
        }
        list = (RecyclerView) findViewById(R.id.list);
        findViewById(R.id.browse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, Socials_Fragment.class));
            }
        });
    }

    @Override
    protected void onResume() {
        // Listing again on every resume means a file deleted or saved on another screen shows up
        // on return.
        super.onResume();
        // Paths and names come from one listing, so the adapter's rows line up with its own.
        File[] files = folder.listFiles();
        String[] paths = new String[files.length];
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getPath();
            names[i] = files[i].getName();
        }
        list.setAdapter(new DownloadListAdapter(this, paths, names));
    }
}
