// Stand-in for the update-check library (served by no registry here; see README). The app store
// it would ask can't be reached, so no check succeeds and no notice is ever shown.
package com.rampo.updatechecker;

import android.app.Activity;

import com.rampo.updatechecker.notice.Notice;

public class UpdateChecker {

    /**
     * The activity and the settings below are ignored, while the library uses them to check the
     * store.
     */
    public UpdateChecker(Activity activity) {
    }

    public static void setSuccessfulChecksRequired(int checks) {
    }

    public static void setNotice(Notice notice) {
    }

    public static void start() {
        // No app store answers here: nothing newer is found, so nothing is shown.
    }
}
