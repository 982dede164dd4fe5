// Stand-in for the mobile ads SDK (not served here); ad services are not rebuilt.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads native ads: with an ad unit id it hands a test ad to the OnLoadedListener, with an empty
 * one it reports onAdFailedToLoad; both later on the main looper.
 */
public class NativeAdLoader {
    public final Builder builder;

    public NativeAdLoader(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        public final String adUnitId;
        public NativeAdContent.OnLoadedListener onLoaded;
        public AdListener adListener = new AdListener();

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAdContent.OnLoadedListener onLoaded) {
            this.onLoaded = onLoaded;
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdSettings settings) {
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }

    public void loadAd(AdRequestSpec request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (builder.adUnitId.isEmpty()) {
                builder.adListener.onAdFailedToLoad(new LoadError());
            } else {
                builder.onLoaded.onNativeAdLoaded(
                        new NativeAdContent("Test ad", "Ad unit " + builder.adUnitId, "Open"));
            }
        });
    }
}
