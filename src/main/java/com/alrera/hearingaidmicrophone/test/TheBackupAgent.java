/*
 * Registers a file backup helper for the profiles database, so the Android backup service copies
 * that file when a backup runs.
 */
package com.alrera.hearingaidmicrophone.test;

import android.app.backup.BackupAgentHelper;
import android.app.backup.FileBackupHelper;
import android.util.Log;

import java.io.File;

public class TheBackupAgent extends BackupAgentHelper {
    @Override
    public void onCreate(){
        Log.i("Backup","Running oncreate backup");
        FileBackupHelper dbs =new FileBackupHelper(this, DATABASE_FILE_NAME);
        addHelper("dbs",dbs);

    }

    /**
     * Field initializers run at construction, before onCreate uses this name.
     */
    String DATABASE_FILE_NAME = "profiles.db";

    // Points the file helper at the databases directory instead of the files directory
    @Override
    public File getFilesDir(){
        File path= getDatabasePath(DATABASE_FILE_NAME);
        return path.getParentFile();


    }
}
