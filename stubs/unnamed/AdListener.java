// Stand-in for the mobile ads SDK (not served here); ad services are not rebuilt.
package unnamed;

/** Banner and native ad events; the stand-in reports only a failed load and onAdLoaded(). */
public class AdListener {
    public void onAdFailedToLoad(LoadError error) {
    }

    public void onAdLoaded() {
    }

    public void K() {
    }

    public void e() {
    }

    public void p() {
    }
}
