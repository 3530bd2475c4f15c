/*
 * Sets up the info screen's action bar with the ht2 icon and the title "  Hearing Test", and
 * starts HearingTest when the layout's Start button calls startTest.
 */
package com.alrera.hearingaidmicrophone.test;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.alrera.hearingaidmicrophone.R;

/**
 * Tells how the hearing test goes; its Start button opens HearingTest.
 */
public class HearingTestInfo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hearing_test_info);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.ht2);
        getSupportActionBar().setTitle("  Hearing Test");
    }

    /**
     * Takes a View so it can serve as a click handler; the view itself is not used.
     */
    public void startTest(View view) {
        startActivity(new Intent(this, HearingTest.class));
    }
}
