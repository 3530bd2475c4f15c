/*
 * Lists every saved profile from DBHandler as a row showing its icon and name, with thin divider
 * lines between rows, and lets the user edit or delete a profile. Tapping a row fills the shared
 * dlgAlert builder with that profile's icon and three actions. Delete removes the profile from the
 * database, notifies BackupManager and recreates the screen so the list is rebuilt. Edit opens
 * ProfileInfo with the profile's name and base icon, and Cancel does nothing. With no profiles,
 * only a notice is shown and onCreate returns before the hint text is added.
 */
package com.alrera.hearingaidmicrophone.test;

import android.app.AlertDialog;
import android.app.backup.BackupManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrera.hearingaidmicrophone.R;

import java.util.List;

public class MyProfiles extends AppCompatActivity {

    LinearLayout rootLayout;
    /**
     * One builder is reused for every row; each tap overwrites its message, title, icon and
     * buttons before showing it.
     */
    AlertDialog.Builder dlgAlert;
    DBHandler Mydb;

    /**
     * Reassigned for each row and finally for the hint text; earlier rows stay reachable only
     * through their layouts.
     */
    private TextView tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profiles);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.prof2);
        getSupportActionBar().setTitle("  My Profiles");
        rootLayout= findViewById(R.id.my_prof_ln);
        Mydb = new DBHandler(this);
        dlgAlert  = new AlertDialog.Builder(this);
        List<Profile> profiles=Mydb.getAllProfiles();
        int y= (int)getResources().getDimension(R.dimen.imageview_height2);
        int x= (int)getResources().getDimension(R.dimen.imageview_width2);
        // Returning here skips the hint text at the end, since there is no row to click.
        if (profiles.isEmpty())
        {
            TextView text = new TextView(this);
            text.setTextColor(Color.parseColor("#000000"));
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            text.setLayoutParams(params1);
            text.setText("No Profiles Available");
            text.setGravity(Gravity.CENTER_HORIZONTAL);
            text.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            rootLayout.addView(text);
            return;

        }
        else
        {
            for (final Profile p: profiles )
            {

                final LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                final ImageView imageView1 = new ImageView(this);
                tv= new TextView(this);
                // Rows use icon+3 and the dialog uses icon+2, so those resources must follow each
                // profile's base icon at those offsets.
                imageView1.setImageResource(p.icon+3);
                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(x, y);
                imageView1.setLayoutParams(params3);

                tv.setTextColor(Color.parseColor("#000000"));
                LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                tv.setLayoutParams(params4);
                tv.setTextSize(24);
                tv.setGravity(Gravity.CENTER_HORIZONTAL);
                tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                tv.setPadding(20,0,0,0);
                tv.setText(p.name);
                linearLayout.addView(imageView1);
                linearLayout.addView(tv);
                linearLayout.setPadding(10, 10, 10, 10);
                //add the lines
                View view = new View(this);
                // A full-width view 1 px tall in dark grey serves as the divider after each row.
                view.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 1));
                view.setBackgroundColor(Color.rgb(51, 51, 51));
                rootLayout.addView(linearLayout);
                rootLayout.addView(view);

                linearLayout.setOnClickListener (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same 100x100 scaling as the main screen's headset icon; for example, a
                        // 50x50 image gets factor 2 on both axes.
                        Bitmap icon = BitmapFactory.decodeResource(getResources(),p.icon+2);
                        int w = icon.getWidth();
                        int h = icon.getHeight();
                        int newWidth=100;
                        int newHeight=100;
                        float scaleWidth=((float)newWidth)/w;
                        float scaleHeight=((float)newHeight)/h;
                        Matrix matrix = new Matrix();
                        matrix.postScale(scaleWidth,scaleHeight);
                        float rotation =0.0f;
                        matrix.postRotate(rotation);
                        Bitmap resizedBitmap = Bitmap.createBitmap(icon, 0, 0, w, h, matrix, true);
                        BitmapDrawable bmd = new BitmapDrawable(resizedBitmap);
                        dlgAlert  .setMessage("Choose your action");
                        dlgAlert  .setTitle(p.name);
                        dlgAlert  .setIcon(bmd);
                        dlgAlert  .setPositiveButton("Cancel", new CancelClickListener());
                        dlgAlert  .setNegativeButton("Delete", new DeleteProfileClickListener());
                        dlgAlert  .setNeutralButton("Edit", new EditProfileClickListener());
                        dlgAlert  .setCancelable(true);
                        dlgAlert  .create().show();

                    }
                    class DeleteProfileClickListener implements DialogInterface.OnClickListener{

                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // A negative result from deleteProfile counts as failure; zero or more
                            // counts as success.
                            if ((Mydb.deleteProfile(p)) < 0 )
                            {Toast.makeText(MyProfiles.this, "UnSuccessful", Toast.LENGTH_SHORT).show();}

                            else {
                                /** ADD TO BACKUP CHANGE */
                                BackupManager BM = new BackupManager(MyProfiles.this);
                                // dataChanged tells the Android backup service that app data
                                // changed, so a backup is scheduled after the deletion.
                                BM.dataChanged();
                                Toast.makeText(MyProfiles.this, "Profile deleted successfully ", Toast.LENGTH_SHORT).show();
                                // recreate reruns onCreate, so the deleted row disappears, and the
                                // empty notice appears if it was the last profile.
                                recreate();
                            }
                        }
                    }
                    class EditProfileClickListener implements DialogInterface.OnClickListener{

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            Intent intent = new Intent(MyProfiles.this,ProfileInfo.class);
                            intent.putExtra("proName",p.name);
                            // The base icon is passed, not one of its offset variants.
                            intent.putExtra("proIcon",p.icon);
                            startActivity(intent);
                        }
                    }
                    class CancelClickListener implements DialogInterface.OnClickListener{
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                        }
                    }
                });
            }

        }
        // Hint text below the last row; it is reached only when at least one profile exists.
        tv= new TextView(this);
        tv.setTextColor(Color.parseColor("#000000"));
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tv.setLayoutParams(params1);
        tv.setTextSize(14);
        tv.setGravity(Gravity.BOTTOM);
        tv.setPadding(0,40,0,0);
        tv.setText("Click a profile to Edit or Delete it.");
        rootLayout.addView(tv);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
