/*
 * Keeps its state in the "apprater" preferences file: a stop flag, a launch count and the time of
 * the first launch. app_launched writes that state and showRateDialog's buttons change it. Callers
 * call app_launched once per launch with any Context, and that call decides whether the dialog
 * appears.
 */
package com.alrera.hearingaidmicrophone.test;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateUtils;

import com.alrera.hearingaidmicrophone.R;

/**
 * Asks for a rating once the app has been launched LAUNCHES_UNTIL_PROMPT times and
 * DAYS_UNTIL_PROMPT days have passed since the first launch. Rate and "No thanks" end the asking;
 * Later starts the launch count again.
 */
public class AppRater {

    /**
     * The days are counted from the first recorded launch, not from the last prompt. After Later,
     * only the launch count stands between the user and the next prompt.
     */
    static final int DAYS_UNTIL_PROMPT = 3;
    static final int LAUNCHES_UNTIL_PROMPT = 7;

    static final String PREFS = "apprater";
    static final String DONT_SHOW_AGAIN = "dontshowagain";
    static final String LAUNCH_COUNT = "launch_count";
    static final String FIRST_LAUNCH = "date_firstlaunch";

    public static void app_launched(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(DONT_SHOW_AGAIN, false)) {
            return;
        }
        // The count includes this launch, so the seventh call sees 7. Nothing stops it at the
        // threshold: if the dialog is dismissed without a button, every later launch past both
        // thresholds prompts again.
        long launchCount = prefs.getLong(LAUNCH_COUNT, 0) + 1;
        long firstLaunch = prefs.getLong(FIRST_LAUNCH, 0);
        // Zero means no first launch has been recorded yet, so the first call stores the current
        // time and the day threshold runs from it.
        if (firstLaunch == 0) {
            firstLaunch = System.currentTimeMillis();
        }
        // Both values are written on every launch. apply() saves in the background, which is why
        // the check below uses the local copies rather than reading the preferences back.
        prefs.edit().putLong(LAUNCH_COUNT, launchCount).putLong(FIRST_LAUNCH, firstLaunch).apply();

        // DAY_IN_MILLIS is a long, so the product is computed in long. With the first launch at
        // time T, the prompt is possible from T + 3 * 86,400,000 = T + 259,200,000 ms.
        if (launchCount >= LAUNCHES_UNTIL_PROMPT
                && System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * DateUtils.DAY_IN_MILLIS) {
            showRateDialog(context, prefs);
        }
    }

    static void showRateDialog(final Context context, final SharedPreferences prefs) {
        new AlertDialog.Builder(context)
                .setTitle("Rate " + context.getString(R.string.app_name))
                .setMessage("If you enjoy using " + context.getString(R.string.app_name)
                        + ", please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(DONT_SHOW_AGAIN, true).apply();
                        // The flag is applied before the store page is opened, so no later launch
                        // prompts even if starting the activity fails. The URI names this app's
                        // own package.
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the count is reset and the first launch time stays. Seven more
                        // launches bring the prompt back with no new wait in days.
                        prefs.edit().putLong(LAUNCH_COUNT, 0).apply();
                    }
                })
                .setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(DONT_SHOW_AGAIN, true).apply();
                    }
                })
                .show();
    }
}
