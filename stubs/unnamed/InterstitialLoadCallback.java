// Stand-in for the mobile ads SDK (not served here); ad services are not rebuilt.
package unnamed;

public interface InterstitialLoadCallback {
    void onAdLoaded(InterstitialAdHandle ad);

    void onAdFailedToLoad(LoadError error);
}
