// Stand-in for the mobile ads SDK (not served here); ad services are not rebuilt.
package unnamed;

/** Banner and native ad events: k() loaded, K() clicked, e() closed, p() opened. */
public class AdListener {
    public void onAdFailedToLoad(LoadError error) {
    }

    public void k() {
    }

    public void K() {
    }

    public void e() {
    }

    public void p() {
    }
}
