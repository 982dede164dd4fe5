// Stand-in for the mobile ads SDK (not served here); ad services are not rebuilt.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** A loaded app-open ad; it loads and shows like an interstitial. */
public class AppOpenAdHandle extends InterstitialAdHandle {
    public static class LoadCallback {
        public void onAdLoaded(AppOpenAdHandle ad) {
        }

        public void onAdFailedToLoad(LoadError error) {
        }
    }

    public static void load(Context context, String adUnitId, AdRequestSpec request,
            int orientation, final LoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId.isEmpty()) {
                loadCallback.onAdFailedToLoad(new LoadError());
            } else {
                loadCallback.onAdLoaded(new AppOpenAdHandle());
            }
        });
    }
}
