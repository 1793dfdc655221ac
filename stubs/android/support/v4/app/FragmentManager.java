// Stand-in for the Android support library's FragmentManager: ties the fragments it shows to
// their activity.
package android.support.v4.app;

import android.app.Activity;

public class FragmentManager {
    final Activity activity;

    public FragmentManager(Activity activity) {
        this.activity = activity;
    }

    /** Dialog fragments are shown at once, so a transaction has nothing to collect. */
    public void beginTransaction() {
    }
}
