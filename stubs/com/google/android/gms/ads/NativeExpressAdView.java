// Stand-in for Google Mobile Ads' NativeExpressAdView: an empty view that never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeExpressAdView extends FrameLayout {
    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads nothing, so the view stays empty.
     */
    public void loadAd(AdRequest request) {
    }
}
