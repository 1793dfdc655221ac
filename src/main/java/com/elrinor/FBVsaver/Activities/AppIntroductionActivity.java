/*
 * Shows a five-slide onboarding pager built on AppIntro2, and each slide has a title, a
 * description, an image and the same dark background. When the user taps Done, onDonePressed
 * stores false under "AppIntro" in the app's private preferences and then closes the activity. The
 * slide-change and next callbacks do nothing.
 */
package com.elrinor.FBVsaver.Activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.elrinor.FBVsaver.R;
import com.elrinor.FBVsaver.Utils.AllStaticData;
import com.github.paolorotolo.appintro.AppIntro2;
import com.github.paolorotolo.appintro.AppIntroFragment;

public class AppIntroductionActivity extends AppIntro2 {

    /**
     * The library calls init to build the pager, and the slides appear in the order they are added
     * here.
     */
    @Override
    public void init(@Nullable Bundle savedInstanceState){
        addSlide(AppIntroFragment.
                newInstance(getString(R.string.appintro1title), getString(R.string.intro1desc), R.drawable.appintro1, Color.parseColor("#343C49")));

        addSlide(AppIntroFragment.newInstance(getString(R.string.appintro2title), getString(R.string.intro2desc), R.drawable.appintro2, Color.parseColor("#343C49")));

        addSlide(AppIntroFragment.newInstance(getString(R.string.appintro3title), getString(R.string.intro3desc), R.drawable.appintro3, Color.parseColor("#343C49")));

        addSlide(AppIntroFragment.newInstance(getString(R.string.appintro4title), getString(R.string.intro4desc), R.drawable.appintro4, Color.parseColor("#343C49")));

        addSlide(AppIntroFragment.newInstance(getString(R.string.video_editor), getString(R.string.edito_desc), R.drawable.appintro5, Color.parseColor("#343C49")));

    }
    @Override
    public void onDonePressed(){
        // The preferences file is named by AllStaticData.MyPREFERENCES. commit() writes
        // synchronously, so the flag is stored before finish() closes the activity.
        SharedPreferences sharedpreferences = getSharedPreferences(AllStaticData.MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("AppIntro",false);
        editor.commit();
        finish();
    }

    @Override
    public void onSlideChanged(){

    }

    @Override
    public void onNextPressed(){

    }
}
