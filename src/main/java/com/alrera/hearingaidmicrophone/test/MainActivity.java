/*
 * Main amplifier screen: onCreate checks once whether Bluetooth A2DP or a wired headset is active
 * and stores the answer in flag, which gates every control. Saved profiles from DBHandler become
 * clickable tiles in linearLayout1, followed by a Create new tile that opens HearingTestInfo.
 * Start builds an Audio thread from the amplitude slider, and the slider forwards later changes to
 * it. Stop, the hearing-test menu item and Create new each close that thread and reset startCount.
 * Without a headset, the controls show a dialog whose OK recreates the activity so the check runs
 * again.
 */
package com.alrera.hearingaidmicrophone.test;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.rampo.updatechecker.UpdateChecker;
import com.rampo.updatechecker.notice.Notice;
import com.alrera.hearingaidmicrophone.R;

import java.lang.reflect.Method;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    SeekBar seekBar,vol;
    TextView st;
    LinearLayout linearLayout1;
    /**
     * Null until the first Start; after Stop it still refers to the closed thread until the next
     * Start replaces it.
     */
    Audio audioThread;
    AudioManager audioManager;
    Button start,stop;
    AlertDialog.Builder dlgAlert;
    /**
     * True when a headset or Bluetooth audio was connected during onCreate; it is not refreshed
     * afterwards, and only a recreate checks again.
     */
    boolean flag;
    DBHandler Mydb;
    int startCount=0;
    private AdView adViewBookmark;
    InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppRater.app_launched(this);
        // Check for app updates and notify with a dialog
        new UpdateChecker(this);
        UpdateChecker.setSuccessfulChecksRequired(2);
        UpdateChecker.setNotice(Notice.DIALOG);
        UpdateChecker.start();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial));
        // The listener loads a new ad after each close, so a fresh interstitial is pending for the
        // next Stop.
        mInterstitialAd.setAdListener(new ReloadAdListener());
        requestNewInterstitial();
        adViewBookmark = findViewById(R.id.adViewBookmark);
        AdRequest adRequest = new AdRequest.Builder().build();
        adViewBookmark.loadAd(adRequest);
        seekBar = findViewById(R.id.seekBar);

        vol =findViewById(R.id.volBar);
        //activate volume seekbar
        audioManager =(AudioManager)getSystemService(AUDIO_SERVICE);
        // The volume slider's range matches the music stream's volume steps and starts at the
        // current volume, so each slider position maps one to one to a stream level.
        vol.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        vol.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        linearLayout1 = findViewById(R.id.sel_prof);
        st = findViewById(R.id.st);
        start =findViewById(R.id.start_main);
        stop = findViewById(R.id.stop_main);

        //To show head phone icon in Alert dialog box
        Bitmap icon = BitmapFactory.decodeResource(getResources(),R.drawable.headset);
        // Scales the headset bitmap to 100x100 px for the dialog icon; for example, a 200x400
        // image gets factors 0.5 and 0.25. The zero rotation leaves the orientation unchanged.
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

        // Check for Headphone connected or Bluetooth
            dlgAlert  = new AlertDialog.Builder(this);
            dlgAlert .setMessage("Headset/Bluetooth not connected. Please connect Headset/Bluetooth and press OK");
            dlgAlert .setTitle("Earshot");
            dlgAlert .setIcon(bmd);
            // OK calls recreate, which reruns onCreate and therefore the headset check below.
            dlgAlert .setPositiveButton("Ok", new RecreateOnClickListener());

            dlgAlert .setCancelable(true);

            if(audioManager.isBluetoothA2dpOn() || audioManager.isWiredHeadsetOn())
            {flag= true;
            }
            else
            {flag= false;
            }
                if(flag)
                {
                    seekBar.setEnabled(true);
                    vol.setEnabled(true);
                }
                else
                {
                    seekBar.setEnabled(false);
                    vol.setEnabled(false);
                }

        //Database handler to load profiles.
        Mydb=new DBHandler(this);
        int height= (int)getResources().getDimension(R.dimen.imageview_height);
        int width= (int)getResources().getDimension(R.dimen.imageview_width);
        // Tiles are added in list order with Create new after them, so child i of linearLayout1 is
        // the tile for list entry i; the click handler below depends on that order.
        final List<Profile> list =Mydb.getAllProfiles();

        if(list!=null)
        {

            for (final Profile savedProfile : list)
            {
                final LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                final ImageView imageView1 = new ImageView(this);
               // Each profile stores a base icon resource. icon+1 serves as the connected-state
               // image and icon+2 as the selected image, so those resources must sit at those
               // offsets.
               if( flag) {imageView1.setBackgroundResource(savedProfile.icon+1);}
                else {imageView1.setBackgroundResource(savedProfile.icon);}
                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(width, height);
                imageView1.setLayoutParams(params3);
                imageView1.setOnClickListener (new View.OnClickListener() {
                    @Override

                    public void onClick(View v) {
                        // Every profile tile is reset to its icon+1 image, then the tapped one
                        // gets icon+2, so exactly one tile shows as selected.
                        if (flag) {

                            int i=0;
                            for (Profile savedProfile : list) {
                                LinearLayout lin1 = (LinearLayout) linearLayout1.getChildAt(i);
                                ImageView tileImage = (ImageView) lin1.getChildAt(0);
                                tileImage.setBackgroundResource(savedProfile.icon + 1);
                                i=i+1;
                            }
                            v.setBackgroundResource(savedProfile.icon + 2);
                            // When the value changes this fires AmplitudeChangeListener, so a
                            // running Audio thread picks up the profile's amplitude at once.
                            seekBar.setProgress(savedProfile.ampVal);
                              st.setText(savedProfile.name);
                              st.setBackgroundColor(Color.parseColor("#dc0202"));

                        }
                        else
                            dlgAlert.create().show();

                    }
                });

                TextView topText = new TextView(this);

                topText.setTextColor(Color.parseColor("#ffffff"));
                topText.setGravity(Gravity.CENTER);
                topText.setText(savedProfile.name);

                //add the text and the image into the linear layout
                linearLayout.addView(imageView1);
                linearLayout.addView(topText);
                linearLayout.setPadding(10, 10, 10, 10);

                // ..and add that layout to the second
                linearLayout1.addView(linearLayout);

            }
        }

// The Create new tile is added after all profile tiles, so it does not shift their child indices.
final LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        final ImageView imageView1 = new ImageView(this);
        if( flag)
        {
            imageView1.setBackgroundResource(R.drawable.icon_00_active);
        }
        else {
            imageView1.setBackgroundResource(R.drawable.icon_00);
        }
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(width, height);
        imageView1.setLayoutParams(params3);
        imageView1.setOnClickListener(new CreateProfileClickListener());
        // And some textviews..
        TextView topText = new TextView(this);

        topText.setTextColor(Color.parseColor("#ffffff"));
        topText.setGravity(Gravity.CENTER);
        topText.setText("Create new");

        //add the text and the image into the linear layout
        linearLayout.addView(imageView1);
        linearLayout.addView(topText);
        linearLayout.setPadding(10, 10, 10, 10);

        // ..and add that layout to the second
        linearLayout1.addView(linearLayout);

        seekBar.setOnSeekBarChangeListener(new AmplitudeChangeListener());
        vol.setOnSeekBarChangeListener(new VolumeChangeListener());
    }
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
    }
    class ReloadAdListener extends AdListener {

        @Override
        public void onAdClosed() {
            requestNewInterstitial();

        }
    }

    /**
     * startCount stops a second thread from being started. Only the first press after launch,
     * Stop or leaving for the hearing test starts audio; later presses only raise the count.
     */
    public void Start(View v)
    {
        startCount++;
        if(flag)
        {
        if (startCount==1)
        {
            audioThread = new Audio(seekBar.getProgress());
            audioThread.start();
        }}
        else
            dlgAlert.create().show();

    }
    /**
     * Closes and interrupts the thread, then resets startCount so the next Start builds a new
     * Audio. An interstitial is shown only if one has finished loading; otherwise nothing is
     * shown.
     */
    public void Stop (View v)
    {
        if(flag) {
            if (audioThread != null) {
                audioThread.close();
                audioThread.interrupt();
                startCount = 0;
            }
            if (mInterstitialAd.isLoaded())
            mInterstitialAd.show();
        }
        else
            dlgAlert.create().show();

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Resume the AdView.
        if (adViewBookmark != null) {
            adViewBookmark.resume();
        }
    }

    @Override
    protected void onPause() {
        // Pause the AdView.
        if (adViewBookmark != null) {
            adViewBookmark.pause();
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (adViewBookmark != null) {
            adViewBookmark.destroy();
        }
        // A recreated activity cannot reach this thread, so it ends with the activity.
        if (audioThread != null) {
            audioThread.close();
            audioThread.interrupt();
        }
        super.onDestroy();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Force menu item icons to be shown
        if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
            // setOptionalIconsVisible is not public, so it is reached by reflection. A missing
            // method is only logged, while any other reflective failure is rethrown as a
            // RuntimeException.
            try {
                Method m = menu.getClass().getDeclaredMethod(
                        "setOptionalIconsVisible", boolean.class);
                m.setAccessible(true);
                m.invoke(menu, true);
            } catch (NoSuchMethodException e) {
                Log.e("Tag", "onMenuOpened", e);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            Intent intent = new Intent(this,SettingsActivity.class);
            startActivity(intent);
        }
        if (id == R.id.action_hearingTest) {
            Intent intent = new Intent(this,HearingTestInfo.class);
            startActivity(intent);
            // Stops audio playback before the hearing test screen opens; Start plays it again.
            if (audioThread != null) {
                audioThread.close();
                audioThread.interrupt();
                startCount = 0;
            }
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Uses the same sequence as the hearing-test menu item: HearingTestInfo opens, and any running
     * thread is ended with startCount reset.
     */
    class CreateProfileClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
            if(flag) {
                Intent intent = new Intent(MainActivity.this, HearingTestInfo.class);
                startActivity(intent);
                if (audioThread != null) {
                    audioThread.close();
                    audioThread.interrupt();
                    startCount = 0;
                }
            }
            else
                dlgAlert.create().show();

        }
    }
    class AmplitudeChangeListener implements SeekBar.OnSeekBarChangeListener
    {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
            // Before the first Start, audioThread is null; the resulting NullPointerException is
            // caught and printed, so the slider can move without a thread.
            try {
                audioThread.amp(progress);
            }catch (NullPointerException e){e.printStackTrace();}
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
    class VolumeChangeListener implements SeekBar.OnSeekBarChangeListener
    {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

            // No flags are passed, so no system volume panel or sound is requested with the
            // change.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,progress,0);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
    /**
     * Used by the no-headset dialog; recreate rebuilds the activity, so flag and the tiles are
     * computed again.
     */
    class RecreateOnClickListener implements  DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialog, int which) {
            recreate();
        }
    }


}
