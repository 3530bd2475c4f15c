/*
 * Shows a three-entry settings list and opens MyProfiles, ContactUs or About depending on the row
 * tapped. The order of the labels in myarray must match the positions in ItemClickListener's
 * switch.
 */
package com.alrera.hearingaidmicrophone.test;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alrera.hearingaidmicrophone.R;

import java.util.ArrayList;

public class SettingsActivity extends AppCompatActivity {
    ListView lv;
    private ArrayList<String> myarray;
    private ArrayAdapter<String> adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.st2);
        getSupportActionBar().setTitle("  Settings");
        lv=findViewById(R.id.listView);

        // The adapter shows labels in insertion order, so position 0 is "My Profiles", 1 is
        // "Contact Us" and 2 is "About".
        myarray=new ArrayList<String>();
        myarray.add("My Profiles");
        myarray.add("Contact Us");
        myarray.add("About");
        adapter= new ArrayAdapter<String>(SettingsActivity.this,android.R.layout.simple_list_item_1,myarray);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new ItemClickListener());
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The action_settings item is consumed here with no further action, and every other id
            // is passed to the superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * An inner (non-static) class, so it can use SettingsActivity.this to build intents and start
     * activities.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener{
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        switch (position) {
            case 0:
                startActivity(new Intent(SettingsActivity.this,MyProfiles.class));
                break;


            case 1:
                startActivity(new Intent(SettingsActivity.this, ContactUs.class));
                break;
            case 2:
                startActivity(new Intent(SettingsActivity.this,About.class));
                break;
            // With three rows, positions other than 0 to 2 do not occur, and any such position is
            // ignored.
            default:break;
        }
    }
}
}
