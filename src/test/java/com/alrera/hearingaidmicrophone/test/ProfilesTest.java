/*
 * Drives SaveProfile, MainActivity, MyProfiles and ProfileInfo under Robolectric and checks the
 * rows through a fresh DBHandler each time. Helpers build a screen with the extras it reads: Lvl
 * for a save, proName and proIcon for an edit. They pick an icon view and call profSave directly
 * instead of tapping a button. Robolectric gives each test an empty database, so the order saved()
 * returns is the order of that test's saves.
 */
package com.alrera.hearingaidmicrophone.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrera.hearingaidmicrophone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;

/** Picking, saving, listing, deleting, editing and backing up profiles through the screens, and the
 * profile rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static List<Profile> saved() {
        return new DBHandler(app()).getAllProfiles();
    }

    static boolean backupAsked() {
        // The shadow BackupManager records dataChanged(), so this is true once any screen has
        // asked for a backup.
        return shadowOf(new BackupManager(app())).isDataChanged();
    }

    static SaveProfile save(int lvl, int icon, String name) {
        SaveProfile screen = Robolectric.buildActivity(SaveProfile.class,
                new Intent(app(), SaveProfile.class).putExtra("Lvl", lvl)).setup().get();
        // icon is a view id such as R.id.ic4, not a drawable. Tapping the view picks the matching
        // icon.
        screen.findViewById(icon).performClick();
        ((EditText) screen.findViewById(R.id.profName)).setText(name);
        // profSave is called directly, as the Save button would call it.
        screen.profSave(null);
        return screen;
    }

    static ProfileInfo edit(String name, int icon) {
        // proName is the row to look up, and proIcon is the drawable shown first.
        return Robolectric.buildActivity(ProfileInfo.class, new Intent(app(), ProfileInfo.class)
                .putExtra("proName", name).putExtra("proIcon", icon)).setup().get();
    }

    @Test
    public void saveStoresTheProfileAndTheMainScreenShowsItsTile() {
        SaveProfile screen = save(3, R.id.ic4, "Office");
        // The picked icon shows its _active_red variant, while the row stores the plain icon_04.
        assertEquals(R.drawable.icon_04_active_red,
                shadowOf(((ImageView) screen.findViewById(R.id.ic4)).getDrawable()).getCreatedFromResId());

        Profile p = saved().get(0);
        assertEquals("Office", p.name);
        assertEquals(R.drawable.icon_04, p.icon);
        // Level 3 is stored as amplitude 9.
        assertEquals(9, p.ampVal);
        assertTrue(backupAsked());
        // Saving goes on to MainActivity, whose first tile is the new profile.
        assertEquals("Office", MainActivityTest.tileName(ScreensTest.next(screen, MainActivity.class), 0));
    }

    @Test
    public void emptyNameIsSavedAsNoNameAndARepeatedNameIsRefused() {
        // An empty name is saved as No Name. The second save with that name therefore fails and
        // leaves one row carrying the first save's icon.
        save(5, R.id.ic2, "");
        save(1, R.id.ic3, "No Name");
        List<Profile> all = saved();
        assertEquals(1, all.size());
        assertEquals("No Name", all.get(0).name);
        assertEquals(R.drawable.icon_02, all.get(0).icon);
        // The same rule holds when DBHandler is called directly.
        assertEquals(-1, new DBHandler(app()).insertProfile("No Name", R.drawable.icon_05, 3));
    }

    @Test
    public void tappingATileSelectsItsProfile() {
        save(10, R.id.ic1, "Street");
        save(4, R.id.ic2, "Quiet");
        MainActivityTest.audio().setWiredHeadsetOn(true);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);

        LinearLayout second = (LinearLayout) main.linearLayout1.getChildAt(1);
        second.getChildAt(0).performClick();
        // The tapped tile turns _active_red and the other one shows _active. The slider takes the
        // stored amplitude, 8 for level 4, and st shows the name.
        assertEquals(R.drawable.icon_02_active_red, MainActivityTest.tileImage(main, 1));
        assertEquals(R.drawable.icon_01_active, MainActivityTest.tileImage(main, 0));
        assertEquals(8, main.seekBar.getProgress());
        assertEquals("Quiet", main.st.getText().toString());
    }

    @Test
    public void myProfilesDeletesTheTappedProfileAndKeepsTheOthers() {
        MyProfiles empty = Robolectric.setupActivity(MyProfiles.class);
        // With no rows, the list holds one text line.
        assertEquals("No Profiles Available", ((TextView) empty.rootLayout.getChildAt(0)).getText().toString());

        save(2, R.id.ic1, "Street");
        save(6, R.id.ic5, "Quiet");
        MyProfiles list = Robolectric.setupActivity(MyProfiles.class);
        // Quiet, the second save, is child 2 of rootLayout; Street is child 0.
        LinearLayout row = (LinearLayout) list.rootLayout.getChildAt(2);
        assertEquals("Quiet", ((TextView) row.getChildAt(1)).getText().toString());
        assertEquals(R.drawable.icon_05_list,
                shadowOf(((ImageView) row.getChildAt(0)).getDrawable()).getCreatedFromResId());
        row.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The negative button deletes. Idling lets the dialog's click run before the rows are
        // read.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<Profile> left = saved();
        assertEquals(1, left.size());
        assertEquals("Street", left.get(0).name);
        assertTrue(backupAsked());
    }

    @Test
    public void editRenamesAndChangesTheIconOfTheRowFoundByTheOldName() {
        save(3, R.id.ic1, "Street");
        MyProfiles list = Robolectric.setupActivity(MyProfiles.class);
        list.rootLayout.getChildAt(0).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent editIntent = shadowOf(list).getNextStartedActivity();

        ProfileInfo screen = Robolectric.buildActivity(ProfileInfo.class, editIntent).setup().get();
        assertEquals("Street", screen.tv.getText().toString());
        // The edit screen shows the plain stored icon.
        assertEquals(R.drawable.icon_01, shadowOf(screen.mainIcon.getDrawable()).getCreatedFromResId());
        screen.findViewById(R.id.ic7).performClick();
        screen.profName.setText("Road");
        screen.profSave(null);

        Profile p = saved().get(0);
        assertEquals("Road", p.name);
        assertEquals(R.drawable.icon_07, p.icon);
        // The rename and the icon change keep the amplitude saved for level 3.
        assertEquals(9, p.ampVal);
        assertTrue(backupAsked());
        ScreensTest.next(screen, MainActivity.class);
    }

    @Test
    public void editWithAnEmptyNameKeepsItAndATakenNameFails() {
        save(3, R.id.ic1, "Street");
        save(3, R.id.ic2, "Quiet");
        ProfileInfo screen = edit("Street", R.drawable.icon_01);
        screen.findViewById(R.id.ic9).performClick();
        // No name is set, so the old name stays and only the icon changes, to icon_9.
        screen.profSave(null);
        assertEquals("Street", saved().get(0).name);
        assertEquals(R.drawable.icon_9, saved().get(0).icon);

        screen = edit("Quiet", R.drawable.icon_02);
        screen.profName.setText("Street");
        // Street is taken, so the update fails and Quiet keeps its name in second place.
        screen.profSave(null);
        assertEquals("Quiet", saved().get(1).name);
    }

    @Test
    public void backupAgentBacksUpTheDatabaseFile() {
        save(3, R.id.ic1, "Street");
        TheBackupAgent agent = Robolectric.setupBackupAgent(TheBackupAgent.class);
        File db = app().getDatabasePath(DBHandler.DATABASE_NAME);
        // The agent's file, resolved against its files dir, must be the same file DBHandler
        // writes, so the backup covers the profiles.
        assertEquals(db, new File(agent.getFilesDir(), agent.DATABASE_FILE_NAME));
        assertTrue(db.exists());
    }
}
