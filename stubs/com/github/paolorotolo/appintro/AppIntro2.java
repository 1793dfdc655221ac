// Stand-in for the AppIntro library's AppIntro2: shows the added slides one at a time above a
// button that reads Next, and Done on the last slide.
package com.github.paolorotolo.appintro;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, which pages slides in a ViewPager that also moves on a swipe, this changes
 * slides only through its single button.
 */
public abstract class AppIntro2 extends AppCompatActivity {
    private final List<AppIntroFragment> slides = new ArrayList<>();
    private FrameLayout slideFrame;
    private Button nextButton;
    private int current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        slideFrame = new FrameLayout(this);
        layout.addView(slideFrame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        nextButton = new Button(this);
        layout.addView(nextButton);
        setContentView(layout);
        init(savedInstanceState);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current == slides.size() - 1) {
                    onDonePressed();
                    return;
                }
                onNextPressed();
                showSlide(current + 1);
                onSlideChanged();
            }
        });
        showSlide(0);
    }

    public abstract void init(Bundle savedInstanceState);

    public abstract void onDonePressed();

    public abstract void onSlideChanged();

    public abstract void onNextPressed();

    public void addSlide(AppIntroFragment slide) {
        slides.add(slide);
    }

    private void showSlide(int index) {
        current = index;
        slideFrame.removeAllViews();
        slideFrame.addView(slides.get(index).createView(this));
        nextButton.setText(index == slides.size() - 1 ? "Done" : "Next");
    }
}
