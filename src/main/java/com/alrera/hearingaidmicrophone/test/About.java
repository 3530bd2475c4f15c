/*
 * Shows the about text from its layout under an action bar that carries the st2 icon and the title
 * "  About".
 */
package com.alrera.hearingaidmicrophone.test;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alrera.hearingaidmicrophone.R;

public class About extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Both display flags are needed for the icon set below to appear in the action bar; the
        // leading spaces in the title put a gap between the icon and the text.
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.st2);
        getSupportActionBar().setTitle("  About");
    }
}
