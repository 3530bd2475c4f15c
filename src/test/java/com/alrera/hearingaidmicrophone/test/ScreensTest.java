/*
 * Walks through the hearing test, the settings list, the Contact Us and About screens, and the
 * rate prompt under Robolectric. next() takes the intent an activity started last, checks its
 * target and builds that target with it, so one screen can be chained into the next. The rate
 * tests call AppRater.app_launched by hand and reset ShadowAlertDialog before each call, so a null
 * latest dialog means no prompt was shown.
 */
package com.alrera.hearingaidmicrophone.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrera.hearingaidmicrophone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The hearing test, the settings list, Contact Us and About, and the rate prompt. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so each call uses up one started
        // activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The screen's own layout, under the action bar. */
    static ViewGroup content(Activity screen) {
        // android.R.id.content holds the layout given to setContentView, and its first child is
        // that layout's root.
        return (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    static HearingTest startedTest(Activity info) {
        // Gives every media source a 200 ms duration and no preparation delay, so the shadow
        // MediaPlayer can prepare and play the tones.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // Child 1 of the info screen's layout is its Start button.
        content(info).getChildAt(1).performClick();
        HearingTest test = next(info, HearingTest.class);
        test.findViewById(R.id.btStart).performClick();
        return test;
    }

    static void assertPlaying(HearingTest test, int tone, int step) {
        assertTrue(test.mediaPlayer.isPlaying());
        assertTrue(test.mediaPlayer.isLooping());
        // The source is the raw-resource URI built from the package name and the tone's resource
        // id.
        assertEquals(DataSource.toDataSource("android.resource://" + test.getPackageName() + "/" + tone),
                shadowOf(test.mediaPlayer).getDataSource());
        // frequencyText shows the step number, counting from 1.
        assertEquals(String.valueOf(step), test.frequencyText.getText().toString());
        assertEquals(R.drawable.testdot_active,
                shadowOf(((ImageView) test.findViewById(R.id.ht_im1)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void hearingTestFromTheMenuPlaysTonesAndNoSavesTheTonesStarted() {
        MainActivityTest.audio().setWiredHeadsetOn(true);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_hearingTest);
        HearingTest test = startedTest(next(main, HearingTestInfo.class));
        assertPlaying(test, R.raw.eightk, 1);
        assertTrue(test.yes.isEnabled());

        test.findViewById(R.id.btYes).performClick();
        assertPlaying(test, R.raw.tenk, 2);
        // No stops the tone and opens the next screen with Lvl set to the step reached, which is 2
        // here.
        test.findViewById(R.id.btNo).performClick();
        assertFalse(test.mediaPlayer.isPlaying());
        assertEquals(2, shadowOf(test).getNextStartedActivity().getIntExtra("Lvl", 0));
    }

    @Test
    public void backDuringATestToneReleasesThePlayer() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        ActivityController<HearingTest> controller = Robolectric.buildActivity(HearingTest.class).setup();
        controller.get().findViewById(R.id.btStart).performClick();
        MediaPlayer tone = controller.get().mediaPlayer;
        assertTrue(tone.isPlaying());
        // Back followed by the lifecycle down to destroy must leave the player in the END state,
        // meaning released.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(tone).getState());
    }

    @Test
    public void createNewTileLeadsToATestThatEndsAfterTheTwelfthTone() {
        MainActivityTest.audio().setWiredHeadsetOn(true);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((ViewGroup) main.linearLayout1.getChildAt(0)).getChildAt(0).performClick();
        HearingTest test = startedTest(next(main, HearingTestInfo.class));
        // Eleven Yes taps move from step 1 to step 12, the last tone.
        for (int i = 1; i < 12; i++) {
            test.findViewById(R.id.btYes).performClick();
        }
        assertPlaying(test, R.raw.twentytwok, 12);
        // Yes on step 12 ends the test and opens SaveProfile with Lvl 12.
        test.findViewById(R.id.btYes).performClick();
        assertEquals("Test Completed", test.frequencyText.getText().toString());
        assertEquals(12, next(test, SaveProfile.class).getIntent().getIntExtra("Lvl", 0));
    }

    @Test
    public void settingsRowsOpenTheirScreensWithTheirText() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        ListView list = settings.findViewById(R.id.listView);
        // Three rows, opened below by positions 0, 1 and 2: My Profiles, Contact Us and About.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("My Profiles", list.getAdapter().getItem(0));

        shadowOf(list).performItemClick(0);
        next(settings, MyProfiles.class);
        shadowOf(list).performItemClick(1);
        ContactUs contact = next(settings, ContactUs.class);
        assertEquals(contact.getString(R.string.contact_us), ((TextView) content(contact).getChildAt(0)).getText().toString());
        shadowOf(list).performItemClick(2);
        About about = next(settings, About.class);
        assertEquals(about.getString(R.string.about), ((TextView) content(about).getChildAt(0)).getText().toString());
    }

    static AlertDialog launch(Activity activity) {
        // Clears the latest dialog, so a launch that shows nothing returns null.
        ShadowAlertDialog.reset();
        AppRater.app_launched(activity);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static void pastTheDays(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(AppRater.PREFS, 0);
        // Moves the first launch back four days, one more than DAYS_UNTIL_PROMPT, so only the
        // launch count decides.
        prefs.edit().putLong(AppRater.FIRST_LAUNCH,
                System.currentTimeMillis() - (AppRater.DAYS_UNTIL_PROMPT + 1) * DateUtils.DAY_IN_MILLIS).apply();
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // The button handlers run through the main looper, so it is idled before the preferences
        // are read again.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ratePromptShowsPastBothThresholdsUntilNoThanks() {
        Activity activity = Robolectric.setupActivity(About.class);
        // Launches 1 to 6 stay below LAUNCHES_UNTIL_PROMPT.
        for (int i = 1; i < AppRater.LAUNCHES_UNTIL_PROMPT; i++) {
            assertNull(launch(activity));
        }
        assertNull(launch(activity)); // enough launches, but not yet enough days
        pastTheDays(activity);
        AlertDialog dialog = launch(activity);
        press(dialog, AlertDialog.BUTTON_NEUTRAL); // Later: counts the launches anew
        // Later reset the count to 0, so this launch counts as 1.
        assertNull(launch(activity));

        // Launches 2 to 6 stay below the threshold; the seventh prompts again, since the days have
        // already passed.
        for (int i = 2; i < AppRater.LAUNCHES_UNTIL_PROMPT; i++) {
            launch(activity);
        }
        // No thanks sets the flag, so every later launch returns before it counts.
        press(launch(activity), AlertDialog.BUTTON_NEGATIVE);
        assertNull(launch(activity));
    }

    @Test
    public void rateOpensTheStorePageAndAsksNoMore() {
        Activity activity = Robolectric.setupActivity(About.class);
        pastTheDays(activity);
        // The days have already passed, so the seventh launch, made below, prompts.
        for (int i = 1; i < AppRater.LAUNCHES_UNTIL_PROMPT; i++) {
            launch(activity);
        }
        press(launch(activity), AlertDialog.BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store URI carries this app's package name.
        assertEquals("market://details?id=com.alrera.hearingaidmicrophone", store.getDataString());
        assertNull(launch(activity));
    }
}
