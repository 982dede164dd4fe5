// Stand-in for the mobile ads SDK (not served here); ad services are not rebuilt.
package unnamed;

/** Events of a full-screen ad. */
public class FullScreenCallback {
    public void onAdShowed() {
    }

    public void onAdDismissed() {
    }

    public void onAdFailedToShow(ShowError error) {
    }

    public void onAdImpression() {
    }
}
