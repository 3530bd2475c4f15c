/*
 * Builds MainActivity under Robolectric with the shadow AudioManager's headset flags set or not.
 * It reads the profile tiles through linearLayout1, where each tile is a LinearLayout holding an
 * ImageView and then a TextView. The helpers are static so that AudioTest and ProfilesTest can
 * reuse them.
 */
package com.alrera.hearingaidmicrophone.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrera.hearingaidmicrophone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The main screen, the volume slider and the ads through MainActivity as Robolectric starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The application's AudioManager, whose shadow holds the wired-headset and A2DP flags the
     * tests set before the activity starts.
     */
    static AudioManager audio() {
        return (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
    }

    static int tileImage(MainActivity activity, int index) {
        LinearLayout tile = (LinearLayout) activity.linearLayout1.getChildAt(index);
        // Returns the resource id the tile's background was made from, which tells the plain,
        // _active and _active_red variants apart.
        return shadowOf(((ImageView) tile.getChildAt(0)).getBackground()).getCreatedFromResId();
    }

    static String tileName(MainActivity activity, int index) {
        LinearLayout tile = (LinearLayout) activity.linearLayout1.getChildAt(index);
        return ((TextView) tile.getChildAt(1)).getText().toString();
    }

    @Test
    public void withHeadsetShowsProfileTilesActiveAndEnablesSliders() {
        // Saved before the activity starts so that a tile is built from it; the stored icon is
        // icon_03, and the tile shows icon_03_active.
        new DBHandler(RuntimeEnvironment.getApplication()).insertProfile("Home", R.drawable.icon_03, 4);
        audio().setWiredHeadsetOn(true);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        // One saved profile plus the Create new tile after it.
        assertEquals(2, activity.linearLayout1.getChildCount());
        assertEquals("Home", tileName(activity, 0));
        assertEquals(R.drawable.icon_03_active, tileImage(activity, 0));
        assertEquals("Create new", tileName(activity, 1));
        assertEquals(R.drawable.icon_00_active, tileImage(activity, 1));
        assertTrue(activity.seekBar.isEnabled());
        assertTrue(activity.vol.isEnabled());
    }

    @Test
    public void withoutHeadsetDisablesSlidersAndStartAsksForOneUntilOkRecreates() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertFalse(activity.seekBar.isEnabled());
        assertFalse(activity.vol.isEnabled());
        // Without a headset, the tile uses the plain icon_00 instead of icon_00_active.
        assertEquals(R.drawable.icon_00, tileImage(activity, 0));

        activity.findViewById(R.id.start_main).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Headset/Bluetooth not connected. Please connect Headset/Bluetooth and press OK",
                shadowOf(dialog).getMessage().toString());
        // No Audio is made while the dialog is showing.
        assertTrue(activity.audioThread == null);

        // A2DP counts as a headset just as a wired one does. Turning it on before OK lets the
        // recreated activity enable its sliders.
        audio().setBluetoothA2dpOn(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The recreation is posted to the main looper, so the looper is idled before
        // controller.get() is read again.
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity recreated = controller.get();
        assertNotSame(activity, recreated);
        assertTrue(recreated.seekBar.isEnabled());
    }

    @Test
    public void volumeSliderSetsMusicVolume() {
        audio().setWiredHeadsetOn(true);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.vol.setProgress(3);
        // The slider's progress goes to the music stream volume as it is: 3 becomes 3.
        assertEquals(3, activity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
