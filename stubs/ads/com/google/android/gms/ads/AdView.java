package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the Google Mobile Ads SDK's AdView (an ad service, not rebuilt here): it serves no
 * ads; where it is visible it shows a plain placeholder banner. Once destroyed it loads no more.
 */
public class AdView extends TextView {

    private boolean destroyed;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    /**
     * Shows text at once, unlike the SDK, which loads asynchronously.
     */
    public void loadAd(AdRequest adRequest) {
        if (!destroyed) {
            setText("Ad");
        }
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        destroyed = true;
        setText("");
    }
}
