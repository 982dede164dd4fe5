// Stand-in for the mobile ads SDK (not served here); ad services are not rebuilt.
package unnamed;

/** An ad request; the stand-in sends it nowhere. */
public class AdRequestSpec {
    public static class Builder {
        public AdRequestSpec build() {
            return new AdRequestSpec();
        }
    }
}
