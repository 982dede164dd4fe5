// Stand-in for the mobile ads SDK (not served here); ad services are not rebuilt.
package unnamed;

/** Options for native ads; the stand-in has none. */
public class NativeAdSettings {
    public static class Builder {
        public NativeAdSettings build() {
            return new NativeAdSettings();
        }
    }
}
