// Stand-in for the mobile ads SDK (not served here); ad services are not rebuilt.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Starts the SDK; reports completion later on the main looper. */
public class AdsInitializer {
    public static void initialize(Context context, final InitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationState()));
    }
}
