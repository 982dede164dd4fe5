// Stand-in for the mobile ads SDK (not served here); ad services are not rebuilt.
package unnamed;

/** The assets of a loaded native ad. */
public class NativeAdContent {
    public interface OnLoadedListener {
        void onNativeAdLoaded(NativeAdContent nativeAd);
    }

    public final String headline, body, callToAction;

    public NativeAdContent(String headline, String body, String callToAction) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
    }

    public String getStore() {
        return null;
    }

    public String getAdvertiser() {
        return null;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public Double getStarRating() {
        return null;
    }

    public String getPrice() {
        return null;
    }
}
