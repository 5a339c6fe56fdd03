/*
 * Android open helper for the SQLite file named DB_NAME at version DBVersion. When the file has no
 * version yet it creates the saves and gostdata tables. It also offers a read-only probe for
 * whether the file exists and opens. API.loadDB replaces this same file and sets its user_version
 * to DBVersion, so a downloaded copy counts as already created.
 */
package gost.helper_pro.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;

public class MySQLiteHelper extends SQLiteOpenHelper {

    /**
     * Also read by API.loadDB for both the download target path and the database it reopens, so
     * changing it moves both.
     */
    public static String DB_NAME = "GOSTHelperDB";

    /**
     * Must match the user_version stamped by API.loadDB, or the helper will treat a downloaded
     * file as needing an upgrade.
     */
    public static int DBVersion = 1;

    private static final String TAG = "MySQLiteHelper";

    public MySQLiteHelper(Context context) {
        super(context, DB_NAME, null, DBVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        Log.d(TAG, "onCreate: ");
        createTables(database);
    }

    public void createTables(SQLiteDatabase db) {
        // Every column except the autoincrement _id is text.
        db.execSQL("create table saves (_id integer primary key autoincrement,code text,name text,url text,path text,adddata text,hash text," +
                "image_id text,reserv1 text,reserv2 text,reserv3 text,reserv4 text,reserv5 text);");
        db.execSQL("create table gostdata (_id integer primary key autoincrement,code text,name text,url text,data text,gostgroup text,gostsubgroup text" +
                ",hash text,reserv1 text,reserv2 text,reserv3 text,reserv4 text,reserv5 text);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    public boolean checkDataBase(Context context) {
        try {
            File fullPathToDB = context.getDatabasePath(DB_NAME);
            // OPEN_READONLY never creates the file, so a missing or unreadable file throws
            // SQLiteException and the method returns false.
            SQLiteDatabase checkDB = SQLiteDatabase.openDatabase(fullPathToDB.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
            if (checkDB != null) {
                checkDB.close();
                return true;
            } else {
                return false;
            }
        } catch (SQLiteException e) {
            Log.e(TAG, "checkDataBase: ",e);
            return false;
        }


    }
}
