// Stand-in for the mobile ads SDK (not served here); ad services are not rebuilt.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A loaded interstitial. Loading with an ad unit id delivers one, an empty id fails; show() reports
 * onAdShowed and then onAdDismissed, as if the ad were closed at once. Callbacks come later on the
 * main looper, so one set right after show() is the one told.
 */
public class InterstitialAdHandle {
    public FullScreenCallback callback;

    public static void load(Context context, String adUnitId, AdRequestSpec request,
            final InterstitialLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId.isEmpty()) {
                loadCallback.onAdFailedToLoad(new LoadError());
            } else {
                loadCallback.onAdLoaded(new InterstitialAdHandle());
            }
        });
    }

    public void setFullScreenCallback(FullScreenCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onAdShowed();
                callback.onAdDismissed();
            }
        });
    }
}
