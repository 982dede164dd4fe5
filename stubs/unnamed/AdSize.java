// Stand-in for the mobile ads SDK (not served here); ad services are not rebuilt.
package unnamed;

/** A banner size. */
public class AdSize {
    public final int widthDp;

    public AdSize(int widthDp) {
        this.widthDp = widthDp;
    }

    /** The adaptive banner size for the given width in dp. */
    public static AdSize a(android.content.Context context, int widthDp) {
        return new AdSize(widthDp);
    }
}
