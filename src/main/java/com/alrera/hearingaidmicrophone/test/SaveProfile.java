/*
 * Creates a new profile from a typed name, a chosen icon and a value derived from the "Lvl" intent
 * extra, and stores it through DBHandler's insertProfile. onCreate computes val once as 12 minus
 * the level and defaults the icon to icon_01. selected updates sel_icon and the highlighted view
 * on each tap. profSave substitutes "No Name" for an empty name, inserts the profile, requests a
 * backup on success and returns to MainActivity. sel_icon and val are the state shared between the
 * setup, tap and save steps.
 */
package com.alrera.hearingaidmicrophone.test;

import android.app.backup.BackupManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alrera.hearingaidmicrophone.R;

public class SaveProfile extends AppCompatActivity {

    /**
     * The ten tappable icon views. selected redraws all ten on a matching tap, so exactly one of
     * them shows its _active_red drawable afterwards.
     */
    ImageView iconView1, iconView2, iconView3, iconView4, iconView5, iconView6, iconView7, iconView8, iconView9, iconView10;
    DBHandler Mydb;
    /**
     * sel_icon is the plain drawable id of the chosen icon, lvl is the level received from the
     * caller, and val is the number actually stored, 12 minus lvl.
     */
    int sel_icon, lvl,val;
    EditText profName;
    /**
     * Created once in onCreate and reused by every save from this screen.
     */
    BackupManager bm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_profile);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.st2);
        getSupportActionBar().setTitle("  Save Profile");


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
        bm= new BackupManager(this);
        // With no "Lvl" extra, the level defaults to 5.
        lvl=getIntent().getIntExtra("Lvl",5);
        // Worked values: Lvl 5 gives 7, Lvl 12 gives 0 and Lvl 0 gives 12. This code applies no
        // bounds, so a level of 15 gives -3.
        val = 12-lvl;
        profName = findViewById(R.id.profName);

        // A profile saved without any icon tap gets icon_01. No view is redrawn as highlighted
        // until a tap.
        sel_icon = R.drawable.icon_01;
    }

    /**
     * Click handler for the ten icon views. Each case resets all ten views, highlights the tapped
     * one with its _active_red drawable and stores that icon's plain drawable id in sel_icon.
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
                // The plain drawable is stored, not the _active_red one that is displayed.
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
            // Any other view id falls back to icon_01 rather than keeping the previous choice,
            // unlike the edit screen's handler. The images are not redrawn in that case.
            default:
                sel_icon = R.drawable.icon_01;
                break;
        }

    }

    /**
     * Save button handler. It always ends by starting MainActivity and finishing this activity,
     * whether or not the insert succeeded.
     */
    public void profSave(View view) {
        String user_profName = profName.getText().toString();
        // isEmpty catches only a completely empty field, so a name made only of spaces is saved as
        // typed.
        if(user_profName.isEmpty())
        {
            user_profName = "No Name";
        }
        // The arguments are the name, the plain icon id and val. A negative result from
        // insertProfile counts as failure, and then only the failure toast is shown.
        if(Mydb.insertProfile(user_profName,sel_icon,val)<0)
            Toast.makeText(this,"UnSuccessful",Toast.LENGTH_SHORT).show();
        else {
            // A backup is requested only after a successful insert, through the BackupManager
            // built in onCreate.
            bm.dataChanged();
            // The toast quotes the stored name, so it shows "No Name" when the field was left
            // empty.
            Toast.makeText(this, "Profile \"" + user_profName + "\" saved successfully ", Toast.LENGTH_SHORT).show();
        }
        // Starts a new MainActivity and finishes this one, so pressing back from MainActivity does
        // not return to this screen.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
