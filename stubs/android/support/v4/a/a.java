package android.support.v4.a;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

/**
 * Stand-in bridge: ActivityCompat.requestPermissions under the shrunk name the app calls.
 */
public final class a {
    public static void a(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, 0);
    }
}
