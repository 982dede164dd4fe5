// Stand-in for the mobile ads SDK (not served here); ad services are not rebuilt.
package unnamed;

import android.content.Context;

/** The SDK's start call at app launch; the stand-in has nothing to start. */
public class StartupInitializer {
    public static void initialize(Context context) {
    }
}
