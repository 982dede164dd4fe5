// Stand-in for the mobile ads SDK (not served here); ad services are not rebuilt.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Where a native ad's image or video goes; the stand-in shows none. */
public class MediaView extends View {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
