/*
 * Wraps one SQLite table of profiles with name, icon and amplitude columns. getAllProfiles reads
 * every row, insertProfile adds one, and delete and update find their row by name. Each call gets
 * the database from the helper, which creates the table through onCreate on first use. Rows are
 * mapped into Profile objects by column position.
 */
package com.alrera.hearingaidmicrophone.test;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved profiles in profiles.db, the file TheBackupAgent backs up. A profile is found by its
 * name, so the name is the key and two profiles can't share one.
 */
public class DBHandler extends SQLiteOpenHelper {

    static final String DATABASE_NAME = "profiles.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_PROFILES = "profiles";
    private static final String KEY_NAME = "name";
    private static final String KEY_ICON = "icon";
    private static final String KEY_AMP = "ampVal";

    public DBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The PRIMARY KEY on name makes SQLite refuse a second row with the same name. insert
        // reports that refusal as -1, while update throws.
        db.execSQL("CREATE TABLE " + TABLE_PROFILES + " (" + KEY_NAME + " TEXT PRIMARY KEY, "
                + KEY_ICON + " INTEGER, " + KEY_AMP + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Every saved profile, in the order saved; empty when there are none. */
    public List<Profile> getAllProfiles() {
        List<Profile> profiles = new ArrayList<Profile>();
        // Ordering by the implicit rowid gives insertion order. The positions 0, 1 and 2 read
        // below follow this column array.
        Cursor cursor = getReadableDatabase().query(TABLE_PROFILES,
                new String[]{KEY_NAME, KEY_ICON, KEY_AMP}, null, null, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                Profile profile = new Profile();
                profile.name = cursor.getString(0);
                profile.icon = cursor.getInt(1);
                profile.ampVal = cursor.getInt(2);
                profiles.add(profile);
            }
        } finally {
            // The cursor is closed even when reading a row throws.
            cursor.close();
        }
        return profiles;
    }

    /** The new row's id, or -1 when the name is taken. */
    public long insertProfile(String name, int icon, int ampVal) {
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, name);
        values.put(KEY_ICON, icon);
        values.put(KEY_AMP, ampVal);
        // insert, unlike insertOrThrow, catches the constraint error itself, so no exception
        // reaches the caller.
        return getWritableDatabase().insert(TABLE_PROFILES, null, values);
    }

    /** Rows deleted. */
    public int deleteProfile(Profile p) {
        // Only the name of p is matched; its icon and amplitude are ignored. A name that isn't in
        // the table deletes 0 rows.
        return getWritableDatabase().delete(TABLE_PROFILES, KEY_NAME + " = ?", new String[]{p.name});
    }

    /** Rows changed, or -1 when newName belongs to another profile. */
    public int updateProfile(String oldName, String newName, int icon) {
        // The amplitude column is not among the values, so an edit keeps the saved ampVal.
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, newName);
        values.put(KEY_ICON, icon);
        try {
            // update throws on a duplicate name, which the catch turns into -1. An oldName with no
            // row gives 0.
            return getWritableDatabase().update(TABLE_PROFILES, values, KEY_NAME + " = ?", new String[]{oldName});
        } catch (SQLException e) {
            return -1;
        }
    }
}
