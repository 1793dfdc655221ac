// Stand-in for the AppIntro library's AppIntroFragment: one slide with a title, an image and a
// description on a background colour.
package com.github.paolorotolo.appintro;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the library's class, which is a Fragment, this is a plain object whose createView builds
 * the slide layout in code.
 */
public class AppIntroFragment {
    private String title, description;
    private int imageDrawable, bgColor;

    public static AppIntroFragment newInstance(String title, String description, int imageDrawable, int bgColor) {
        AppIntroFragment slide = new AppIntroFragment();
        slide.title = title;
        slide.description = description;
        slide.imageDrawable = imageDrawable;
        slide.bgColor = bgColor;
        return slide;
    }

    View createView(Context context) {
        LinearLayout slide = new LinearLayout(context);
        slide.setOrientation(LinearLayout.VERTICAL);
        slide.setGravity(Gravity.CENTER);
        slide.setBackgroundColor(bgColor);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(24);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(imageDrawable);
        TextView descriptionView = new TextView(context);
        descriptionView.setText(description);
        descriptionView.setTextColor(Color.WHITE);
        slide.addView(titleView);
        slide.addView(imageView);
        slide.addView(descriptionView);
        return slide;
    }
}
