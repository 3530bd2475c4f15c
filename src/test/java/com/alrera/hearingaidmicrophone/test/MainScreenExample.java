/*
 * Finds the launcher activity from the package manager's launch intent instead of naming it. It
 * builds that activity with the intent through setup and prints the title, each tile's label, both
 * button labels and whether each slider is enabled. Nothing is asserted; the output is there to be
 * read.
 */
package com.alrera.hearingaidmicrophone.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrera.hearingaidmicrophone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): does the launcher's part under Robolectric with a wired headset on, then
 * prints what the main screen shows. Left out of the test run by its name.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenExample {

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Class.forName with asSubclass turns the component's class name into a Class that
        // buildActivity accepts, and throws ClassCastException if it isn't an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();

        System.out.println("Title: " + screen.getTitle());
        LinearLayout tiles = screen.findViewById(R.id.sel_prof);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            LinearLayout tile = (LinearLayout) tiles.getChildAt(i);
            // Child 1 of each tile is its label; child 0 is the icon.
            System.out.println("Tile: " + ((TextView) tile.getChildAt(1)).getText());
        }
        System.out.println("Buttons: " + ((Button) screen.findViewById(R.id.start_main)).getText()
                + ", " + ((Button) screen.findViewById(R.id.stop_main)).getText());
        System.out.println("Amplitude slider enabled: " + screen.findViewById(R.id.seekBar).isEnabled()
                + ", volume slider enabled: " + screen.findViewById(R.id.volBar).isEnabled());
    }
}
