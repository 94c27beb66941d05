/*
 * Copies per-user SQLite database files between the app's private databases directory and the
 * Shifty/Export and Shifty/Import folders on external storage, and lists the candidates in each.
 * Export copies a named database out. Import first refuses any name already registered as a user.
 * It then copies the file in, sets every active user inactive and registers the new name as the
 * active user. Both listings leave out journal files.
 */
package com.syvidor.shiftyad;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.syvidor.shiftyapp.Database.CUser;
import com.syvidor.shiftyapp.Database.CUserDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CFileManager {
    Context context;
    String databaseName;

    public CFileManager(Context context) {
        this.context = context;
    }

    public void exportDatabase(String databaseName) throws IOException {

        String inFileName = context.getDatabasePath(databaseName).toString();
        File dbFile = new File(inFileName);
        FileInputStream fis = new FileInputStream(dbFile);

        // If creating the folder fails, only a toast is shown; the copy below still runs and fails
        // when it opens its output.
        File shiftyDirectory = new File(Environment.getExternalStorageDirectory(), "Shifty/Export/");
        if (!shiftyDirectory.exists()) {
            if (!shiftyDirectory.mkdirs()) {
                Toast.makeText(context, "Directory error", Toast.LENGTH_LONG).show();
            }
        }

        // Set the output file stream up:
        // Open the empty db as the output stream
        String outFileName = Environment.getExternalStorageDirectory() +
                "/Shifty/Export/" + databaseName;
        // copy closes fis as well as its own output stream.
        copy(fis, outFileName);

    }

    /**
     * Copies fis into outFileName. Both streams are closed when the copy ends or fails.
     */
    private void copy(FileInputStream fis, String outFileName) throws IOException {
        try (FileInputStream in = fis; OutputStream output = new FileOutputStream(outFileName)) {
            // transfer bytes from the input file to the output file
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the file, and only length bytes are written because
            // the last read may fill part of the buffer. For example, a 2500-byte file is written
            // as 1024, 1024 and 452.
            while ((length = in.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            output.flush();
        }
    }

    public List<String> getOldDatabases() {

        String DB_PATH = context.getFilesDir().getPath();
        // The parent of the files directory is the app data directory. For example, ".../files"
        // becomes ".../databases/".
        DB_PATH = DB_PATH.substring(0, DB_PATH.lastIndexOf("/")) + "/databases/";
        List<String> retList = new ArrayList<String>();

        File dir = new File(DB_PATH);
        File[] files = dir.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                String name = files[i].getName();
                // Leaves out SQLite journal files and any other name that contains "journal".
                if (!name.contains("journal")) {
                    retList.add(files[i].getName());
                }
            }
        }

        return retList;
    }

    public void importDatabase(String databaseName) throws IOException {

        // add to user database
        // check if database exists, before its file could be overwritten
        CUserDatabase udb = new CUserDatabase(context);
        List<CUser> users = udb.getUsers();

        for (CUser u : users) {
            // User names double as database file names, so a match means a database by this name
            // is already registered.
            if (databaseName.equals(u.getName())) {
                Toast.makeText(context, "Datenbank existiert bereits", Toast.LENGTH_LONG).show();
                return;
            }
        }

        String inFileName = Environment.getExternalStorageDirectory() +
                "/Shifty/Import/" + databaseName;
        File dbFile = new File(inFileName);
        // A missing import file throws here, before any file or user entry has changed.
        FileInputStream fis = new FileInputStream(dbFile);

        // Set the output file stream up:
        // Open the empty db as the output stream
        String DB_PATH = context.getFilesDir().getPath();
        DB_PATH = DB_PATH.substring(0, DB_PATH.lastIndexOf("/")) + "/databases/" + databaseName;
        // Replaces any file of the same name in the databases directory.
        copy(fis, DB_PATH);

        // Runs only after the copy succeeded, so a failed import leaves the active user unchanged;
        // afterwards the new user is the only active one.
        for (CUser u : users) {
            if (u.getActive() == 1) {
                udb.setActiveUser(u.getName(), 0);
            }
        }

        udb.addUser(databaseName, 1);
        Toast.makeText(context, "Benutzer importiert", Toast.LENGTH_SHORT).show();

    }

    public List<String> getImportDatabases() {

        String DB_PATH = Environment.getExternalStorageDirectory() + "/Shifty/Import/";
        List<String> retList = new ArrayList<String>();

        File dir = new File(DB_PATH);
        File[] files = dir.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                String name = files[i].getName();
                if (!name.contains("journal")) {
                    retList.add(files[i].getName());
                }
            }
        }

        return retList;
    }

}
