/*
 * Lets the user rename an existing profile and pick a new icon for it, then writes the change
 * through DBHandler and returns to MainActivity. onCreate fills the header from the "proIcon" and
 * "proName" intent extras and seeds sel_icon with the current icon. selected updates sel_icon and
 * the highlighted view on each tap. profSave reads the name field, falls back to the header name
 * when the field is empty, and passes the old name, the new name and sel_icon to updateProfile.
 * sel_icon is the only state carried from the tap handler to the save handler, so the icon tapped
 * last before saving is the one stored.
 */
package com.alrera.hearingaidmicrophone.test;

import android.app.backup.BackupManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrera.hearingaidmicrophone.R;

public class ProfileInfo extends AppCompatActivity {

    /**
     * Header image showing the profile's current icon; it is set once in onCreate and does not
     * change when another icon is tapped.
     */
    ImageView mainIcon;
    /**
     * Header text holding the profile's current name. profSave reads it back as the fallback for
     * an empty new name and as the first argument to updateProfile, so it must keep the name
     * exactly as received.
     */
    TextView tv;
    DBHandler Mydb;
    /**
     * The ten tappable icon views. selected redraws all ten on each matching tap, so exactly one
     * of them shows its _active_red variant afterwards.
     */
    ImageView iconView1, iconView2, iconView3, iconView4, iconView5, iconView6, iconView7, iconView8, iconView9, iconView10;
    /**
     * Drawable id of the chosen icon. It always holds a plain (non-_active_red) variant, or
     * whatever the caller passed in, and profSave writes it to the database.
     */
    int sel_icon;
    /**
     * Input for the new name; if it is left empty, the existing name is kept.
     */
    EditText profName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_info);
        // These action bar calls assume the activity's theme provides a support action bar,
        // because getSupportActionBar returns null when there is none.
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.st2);
        getSupportActionBar().setTitle("  Edit Profile");

        mainIcon = findViewById(R.id.i);
        tv = findViewById(R.id.p_name);
        iconView1 = findViewById(R.id.ic1);
        iconView2 = findViewById(R.id.ic2);
        iconView3 = findViewById(R.id.ic3);
        iconView4 = findViewById(R.id.ic4);
        iconView5 = findViewById(R.id.ic5);
        iconView6 = findViewById(R.id.ic6);
        iconView7 = findViewById(R.id.ic7);
        iconView8 = findViewById(R.id.ic8);
        iconView9 = findViewById(R.id.ic9);
        iconView10 = findViewById(R.id.ic10);
        // Each instance of this activity creates its own DBHandler, with this activity as its
        // context.
        Mydb = new DBHandler(this);


        Intent intent = getIntent();
        // Falls back to icon_00 when the caller sent no "proIcon" extra. sel_icon below uses the
        // same default, so the header and the saved value agree.
        mainIcon.setImageResource(intent.getIntExtra("proIcon", R.drawable.icon_00));
        // The name from "proName" is what profSave later passes to updateProfile to say which
        // profile to change.
        tv.setText(intent.getStringExtra("proName"));

        profName = findViewById(R.id.profName);

        // Because sel_icon starts as the incoming icon, saving without tapping any icon keeps the
        // icon as it was. For example, a profile opened with icon_05 is saved with icon_05 again.
        sel_icon = intent.getIntExtra("proIcon", R.drawable.icon_00);
    }

    /**
     * Click handler shared by the ten icon views, which it tells apart by view id. Each case
     * resets all ten views to their plain drawables, highlights the tapped one and records its
     * plain drawable in sel_icon. A view with any other id matches no case, so both the images and
     * sel_icon stay as they were.
     */
    public void selected(View view) {
        switch (view.getId()) {

            // Example: tapping ic1 shows icon_01_active_red on the first view and plain images on
            // the other nine, and sets sel_icon to icon_01.
            case R.id.ic1:
                iconView1.setImageResource(R.drawable.icon_01_active_red);
                iconView2.setImageResource(R.drawable.icon_02);
                iconView3.setImageResource(R.drawable.icon_03);
                iconView4.setImageResource(R.drawable.icon_04);
                iconView5.setImageResource(R.drawable.icon_05);
                iconView6.setImageResource(R.drawable.icon_06);
                iconView7.setImageResource(R.drawable.icon_07);
                iconView8.setImageResource(R.drawable.icon_8);
                iconView9.setImageResource(R.drawable.icon_9);
                iconView10.setImageResource(R.drawable.icon_10);
                // The plain drawable is stored, not the _active_red one that is displayed here.
                sel_icon = R.drawable.icon_01;
                break;
            case R.id.ic2:
                iconView1.setImageResource(R.drawable.icon_01);
                iconView2.setImageResource(R.drawable.icon_02_active_red);
                iconView3.setImageResource(R.drawable.icon_03);
                iconView4.setImageResource(R.drawable.icon_04);
                iconView5.setImageResource(R.drawable.icon_05);
                iconView6.setImageResource(R.drawable.icon_06);
                iconView7.setImageResource(R.drawable.icon_07);
                iconView8.setImageResource(R.drawable.icon_8);
                iconView9.setImageResource(R.drawable.icon_9);
                iconView10.setImageResource(R.drawable.icon_10);
                sel_icon = R.drawable.icon_02;
                break;
            case R.id.ic3:
                iconView1.setImageResource(R.drawable.icon_01);
                iconView2.setImageResource(R.drawable.icon_02);
                iconView3.setImageResource(R.drawable.icon_03_active_red);
                iconView4.setImageResource(R.drawable.icon_04);
                iconView5.setImageResource(R.drawable.icon_05);
                iconView6.setImageResource(R.drawable.icon_06);
                iconView7.setImageResource(R.drawable.icon_07);
                iconView8.setImageResource(R.drawable.icon_8);
                iconView9.setImageResource(R.drawable.icon_9);
                iconView10.setImageResource(R.drawable.icon_10);
                sel_icon = R.drawable.icon_03;
                break;
            case R.id.ic4:
                iconView1.setImageResource(R.drawable.icon_01);
                iconView2.setImageResource(R.drawable.icon_02);
                iconView3.setImageResource(R.drawable.icon_03);
                iconView4.setImageResource(R.drawable.icon_04_active_red);
                iconView5.setImageResource(R.drawable.icon_05);
                iconView6.setImageResource(R.drawable.icon_06);
                iconView7.setImageResource(R.drawable.icon_07);
                iconView8.setImageResource(R.drawable.icon_8);
                iconView9.setImageResource(R.drawable.icon_9);
                iconView10.setImageResource(R.drawable.icon_10);
                sel_icon = R.drawable.icon_04;
                break;
            case R.id.ic5:
                iconView1.setImageResource(R.drawable.icon_01);
                iconView2.setImageResource(R.drawable.icon_02);
                iconView3.setImageResource(R.drawable.icon_03);
                iconView4.setImageResource(R.drawable.icon_04);
                iconView5.setImageResource(R.drawable.icon_05_active_red);
                iconView6.setImageResource(R.drawable.icon_06);
                iconView7.setImageResource(R.drawable.icon_07);
                iconView8.setImageResource(R.drawable.icon_8);
                iconView9.setImageResource(R.drawable.icon_9);
                iconView10.setImageResource(R.drawable.icon_10);
                sel_icon = R.drawable.icon_05;
                break;
            case R.id.ic6:
                iconView1.setImageResource(R.drawable.icon_01);
                iconView2.setImageResource(R.drawable.icon_02);
                iconView3.setImageResource(R.drawable.icon_03);
                iconView4.setImageResource(R.drawable.icon_04);
                iconView5.setImageResource(R.drawable.icon_05);
                iconView6.setImageResource(R.drawable.icon_06_active_red);
                iconView7.setImageResource(R.drawable.icon_07);
                iconView8.setImageResource(R.drawable.icon_8);
                iconView9.setImageResource(R.drawable.icon_9);
                iconView10.setImageResource(R.drawable.icon_10);
                sel_icon = R.drawable.icon_06;
                break;
            case R.id.ic7:
                iconView1.setImageResource(R.drawable.icon_01);
                iconView2.setImageResource(R.drawable.icon_02);
                iconView3.setImageResource(R.drawable.icon_03);
                iconView4.setImageResource(R.drawable.icon_04);
                iconView5.setImageResource(R.drawable.icon_05);
                iconView6.setImageResource(R.drawable.icon_06);
                iconView7.setImageResource(R.drawable.icon_07_active_red);
                iconView8.setImageResource(R.drawable.icon_8);
                iconView9.setImageResource(R.drawable.icon_9);
                iconView10.setImageResource(R.drawable.icon_10);
                sel_icon = R.drawable.icon_07;
                break;
            case R.id.ic8:
                iconView1.setImageResource(R.drawable.icon_01);
                iconView2.setImageResource(R.drawable.icon_02);
                iconView3.setImageResource(R.drawable.icon_03);
                iconView4.setImageResource(R.drawable.icon_04);
                iconView5.setImageResource(R.drawable.icon_05);
                iconView6.setImageResource(R.drawable.icon_06);
                iconView7.setImageResource(R.drawable.icon_07);
                iconView8.setImageResource(R.drawable.icon_8_active_red);
                iconView9.setImageResource(R.drawable.icon_9);
                iconView10.setImageResource(R.drawable.icon_10);
                // Icons eight to ten use the drawable names icon_8, icon_9 and icon_10 rather than
                // a zero-padded form, for both their plain and _active_red variants.
                sel_icon = R.drawable.icon_8;
                break;
            case R.id.ic9:
                iconView1.setImageResource(R.drawable.icon_01);
                iconView2.setImageResource(R.drawable.icon_02);
                iconView3.setImageResource(R.drawable.icon_03);
                iconView4.setImageResource(R.drawable.icon_04);
                iconView5.setImageResource(R.drawable.icon_05);
                iconView6.setImageResource(R.drawable.icon_06);
                iconView7.setImageResource(R.drawable.icon_07);
                iconView8.setImageResource(R.drawable.icon_8);
                iconView9.setImageResource(R.drawable.icon_9_active_red);
                iconView10.setImageResource(R.drawable.icon_10);
                sel_icon = R.drawable.icon_9;
                break;
            case R.id.ic10:
                iconView1.setImageResource(R.drawable.icon_01);
                iconView2.setImageResource(R.drawable.icon_02);
                iconView3.setImageResource(R.drawable.icon_03);
                iconView4.setImageResource(R.drawable.icon_04);
                iconView5.setImageResource(R.drawable.icon_05);
                iconView6.setImageResource(R.drawable.icon_06);
                iconView7.setImageResource(R.drawable.icon_07);
                iconView8.setImageResource(R.drawable.icon_8);
                iconView9.setImageResource(R.drawable.icon_9);
                iconView10.setImageResource(R.drawable.icon_10_active_red);
                sel_icon = R.drawable.icon_10;
                break;
        }

    }

    /**
     * Save button handler. It always ends by starting MainActivity and finishing this activity,
     * whether or not the update succeeded.
     */
    public void profSave(View view) {
        String user_profName = profName.getText().toString();
        // An empty field means "keep the current name", so in that case the update changes only
        // the icon.
        if (user_profName.isEmpty())
            user_profName = tv.getText().toString();
        // The current name is passed first and the new name second. A negative return from
        // updateProfile counts as failure, and then only the failure toast is shown.
        if (Mydb.updateProfile(tv.getText().toString(), user_profName, sel_icon) < 0)
            Toast.makeText(this, "UnSuccessful", Toast.LENGTH_SHORT).show();
        else {
            // dataChanged asks the Android backup service to schedule a backup, which runs the
            // app's backup agent. It is called only after a successful update.
            BackupManager bm =new BackupManager(this);
            bm.dataChanged();
            Toast.makeText(this, "Profile updated successfully ", Toast.LENGTH_SHORT).show();
        }
        // Starts a new MainActivity and finishes this one, so pressing back from MainActivity does
        // not return to this edit screen.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
