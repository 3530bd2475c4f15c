/*
 * Runs a step-by-step listening test over twelve looping tones, then passes the number of steps
 * reached to SaveProfile. st_Test plays the first tone. Each btYes stops the current tone, plays
 * the next one, lights the matching dot in imageViews and shows the step number in frequencyText.
 * count is the state these methods share: it is both the index of the next tone and the number of
 * tones played so far. A No, or a Yes after the last tone, sends count as the "Lvl" extra to
 * SaveProfile and closes this screen.
 */
package com.alrera.hearingaidmicrophone.test;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.alrera.hearingaidmicrophone.R;

public class HearingTest extends AppCompatActivity {

    private AdView adViewBookmark;
    /**
     * The twelve dots, one per tone; imageViews keeps them in step order so imageViews[i] lights
     * together with sounds[i].
     */
    ImageView imageView1,imageView2,imageView3,imageView4,imageView5,imageView6,imageView7,imageView8,imageView9,imageView10,imageView11,imageView12;
    ImageView[] imageViews;
    TextView frequencyText;
    Button yes,no,st;
    /**
     * Index of the next tone to play and, once a tone starts, the count of tones played; starting
     * at 0 makes st_Test play sounds[0].
     */
    int count=0;
    /**
     * Index i is played as step i+1. The array must stay the same length as imageViews (12), since
     * btYes bounds both with sounds.length.
     */
    int [] sounds = {R.raw.eightk, R.raw.tenk,R.raw.twelvek,R.raw.forteenk,R.raw.fifteenk,R.raw.sixteenk,
            R.raw.seventeenk,R.raw.eighteenk,R.raw.ninteenk,R.raw.twentyk,R.raw.twentyonek,R.raw.twentytwok};
    /**
     * Replaced by a new instance from MediaPlayer.create for each tone.
     */
    MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hearing_test);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.ht2);
        getSupportActionBar().setTitle("  Hearing Test");
        yes =findViewById(R.id.btYes);
        no = findViewById(R.id.btNo);
        st =findViewById(R.id.btStart);
        frequencyText =findViewById(R.id.s_freq);
        imageView1=findViewById(R.id.ht_im1);
        imageView2=findViewById(R.id.ht_im2);
        imageView3=findViewById(R.id.ht_im3);
        imageView4=findViewById(R.id.ht_im4);
        imageView5=findViewById(R.id.ht_im5);
        imageView6=findViewById(R.id.ht_im6);
        imageView7=findViewById(R.id.ht_im7);
        imageView8=findViewById(R.id.ht_im8);
        imageView9=findViewById(R.id.ht_im9);
        imageView10=findViewById(R.id.ht_im10);
        imageView11=findViewById(R.id.ht_im11);
        imageView12=findViewById(R.id.ht_im12);
        imageViews = new ImageView[]{imageView1,imageView2,imageView3,imageView4,imageView5,imageView6,imageView7,imageView8,imageView9,imageView10,imageView11,imageView12};
        // An empty player exists from the start, so st_Test and onDestroy can call release on it
        // before any tone has played.
        mediaPlayer = new MediaPlayer();
        adViewBookmark = findViewById(R.id.adViewBookmark);
        AdRequest adRequest = new AdRequest.Builder().build();
        adViewBookmark.loadAd(adRequest);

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
        // Ends a tone still looping when the screen is left, and frees the player.
        mediaPlayer.release();
        super.onDestroy();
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
    /**
     * Begins the test: Yes and No are enabled and Start is disabled so the first step cannot be
     * started twice, then sounds[0] loops. count goes from 0 to 1, so the label reads 1.
     */
    public void st_Test(View view)
    {
        yes.setEnabled(true);
        no.setEnabled(true);
        st.setEnabled(false);
        imageViews[0].setImageResource(R.drawable.testdot_active);
        mediaPlayer.release();
        mediaPlayer = MediaPlayer.create(this,sounds[count]);
        mediaPlayer.setLooping(true);

    mediaPlayer.start();
        count++;
        frequencyText.setText(String.valueOf(count));

    }
    /**
     * Trace: after Start, count is 1. Each Yes plays sounds[count], lights imageViews[count] and
     * increments count, so the eleventh Yes plays sounds[11] and leaves count at 12.
     */
    public void btYes(View view)
    {   if (mediaPlayer.isPlaying()) {
            // The looping tone is stopped and released before a new player is created, so the
            // previous tone ends before the next one begins.
            mediaPlayer.stop();
            mediaPlayer.release();
    }
        // After the twelfth "Yes", count stays at sounds.length (12) and becomes the saved level.
        if (count<sounds.length) {

            mediaPlayer = MediaPlayer.create(this,sounds[count]);
            mediaPlayer.setLooping(true);

            mediaPlayer.start();
            imageViews[count].setImageResource(R.drawable.testdot_active);
            count++;
            frequencyText.setText(String.valueOf(count));

        }
            else
            {
               frequencyText.setText("Test Completed");
                yes.setEnabled(false);
                no.setEnabled(false);
                st.setEnabled(true);
                Intent intent = new Intent(this,SaveProfile.class);
                // Here Lvl equals sounds.length, meaning every tone was answered Yes.
                intent.putExtra("Lvl",count);
                startActivity(intent);
                // finish removes this screen, so Back from SaveProfile does not return to a
                // half-run test.
                finish();

            }

    }
    /**
     * Ends the test at the current step and sends the number of tones played, so a No while the
     * third tone loops sends Lvl 3.
     */
    public void btNo(View view)
    {   if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        Intent intent = new Intent(this,SaveProfile.class);
        intent.putExtra("Lvl",count);
        startActivity(intent);
        finish();
    }
}
