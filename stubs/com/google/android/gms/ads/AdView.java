// Stand-in for the mobile ads SDK (not served here); ad services are not rebuilt.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import unnamed.AdListener;
import unnamed.AdRequestSpec;
import unnamed.AdSize;
import unnamed.LoadError;

/**
 * A banner. loadAd reports onAdLoaded() to the listener, or onAdFailedToLoad when no ad unit id is
 * set, later on the main looper; destroy() drops a pending load.
 */
public class AdView extends View {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public String adUnitId = "";
    public AdListener adListener = new AdListener();

    public AdView(Context context) {
        super(context);
        setBackgroundColor(0xFFBDBDBD); // a plain grey banner
    }

    /** As tall as a standard banner, 50 dp. */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                (int) (50 * getResources().getDisplayMetrics().density));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequestSpec request) {
        handler.post(() -> {
            if (adUnitId.isEmpty()) {
                adListener.onAdFailedToLoad(new LoadError());
            } else {
                adListener.onAdLoaded();
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
