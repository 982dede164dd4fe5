// Stand-in for the mobile ads SDK (not served here); ad services are not rebuilt.
package unnamed;

/** A banner size; the stand-in's banner takes its container's width and 50 dp. */
public class AdSize {
    /** The adaptive banner size for the given width in dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(android.content.Context context, int widthDp) {
        return new AdSize();
    }
}
