// Stand-in for androidx.core.app.f, which no served androidx holds: it hands on to the real
// core's NavUtils.
package androidx.core.app;

import android.app.Activity;

public class f {

    /** Goes up to the activity's parent, as the manifest names it. */
    public static void c(Activity activity) {
        NavUtils.navigateUpFromSameTask(activity);
    }
}
