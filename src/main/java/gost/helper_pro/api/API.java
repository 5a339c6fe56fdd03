/*
 * Wraps one shared OkHttp client for two server calls: an asynchronous fetch of database metadata
 * and a download of the database file itself. init must run before either call, because both
 * dereference the static client it builds. loadDB gives the request to an AsyncDownloader with a
 * DownloadCallback. That callback opens the app's database file, writes each received chunk into
 * it, then stamps the SQLite user_version so the open helper accepts the copy.
 */
package gost.helper_pro.api;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import gost.helper_pro.api.model.DBInfo;
import gost.helper_pro.api.service.AsyncDownloader;
import gost.helper_pro.api.service.DownloadCallback;
import gost.helper_pro.api.service.ProgressCallback;
import gost.helper_pro.db.MySQLiteHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

public class API {

    private static final String TAG = "API";
    public static final String API_URL = "http://server.example";
    /**
     * Stays null until init() runs, so calling getDBInfo or loadDB earlier throws a
     * NullPointerException.
     */
    private static OkHttpClient client;

    public static void init() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BASIC logs only the request line and response status, so the downloaded database bytes
        // are not written to the log.
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        client = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .build();
    }

    public static void getDBInfo(Callback callback) {
        Request request = createRequest(creteUrl("/api/db_info"));
        // enqueue returns at once; the callback later runs on an OkHttp worker thread, not the
        // main thread.
        client.newCall(request).enqueue(callback);
    }

    public static void loadDB(final Context context, DBInfo dbInfo, ProgressCallback callback) {
        // The download URL is built from the server and path in the DBInfo, not from API_URL.
        Request request = createRequest(dbInfo.getServer() + dbInfo.getPath());
        new AsyncDownloader(client, request, callback, new DownloadCallback() {
            File file;
            OutputStream myOutput;

            @Override
            public void onStart() throws IOException {
                // FileOutputStream truncates the existing database file, so a failed download
                // leaves it partial or empty.
                file = context.getDatabasePath(MySQLiteHelper.DB_NAME);
                myOutput = null;
                try {
                    myOutput = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    try {
                        if (myOutput != null) {
                            myOutput.close();
                        }
                    } catch (IOException t) {
                        t.printStackTrace();
                        throw new Error("API Error closing streams");
                    }
                    // Rethrowing lets AsyncDownloader's catch end the download with a false result
                    // before any chunk is written.
                    throw e;
                }
            }

            @Override
            public void onBufferReady(byte[] buffer, int length) throws IOException {
                try {
                    // The buffer is reused by the downloader on every read, so only its first
                    // length bytes are valid for this call.
                    myOutput.write(buffer, 0, length);
                } catch (IOException e) {
                    try {
                        if (myOutput != null) {
                            myOutput.close();
                        }
                    } catch (IOException t) {
                        t.printStackTrace();
                        throw new Error("API Error closing streams");
                    }
                    throw e;
                }
            }

            @Override
            public void onFinish() {
                try {
                    // Flushing first makes sure SQLite opens the file with every downloaded byte
                    // in it.
                    myOutput.flush();
                    SQLiteDatabase copiedDb = context.openOrCreateDatabase(MySQLiteHelper.DB_NAME, Context.MODE_PRIVATE, null);
                    // Setting user_version to DBVersion makes MySQLiteHelper, built with the same
                    // version, treat the file as already created, so it skips onCreate and
                    // onUpgrade.
                    copiedDb.execSQL("PRAGMA user_version = " + MySQLiteHelper.DBVersion);
                    copiedDb.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw new Error("API Error copying database");
                } finally {
                    try {
                        if (myOutput != null) {
                            myOutput.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        throw new Error("API Error closing streams");
                    }
                }

            }

            @Override
            public void onCanceled() {

            }
        }).execute();
    }


    private static String creteUrl(String path) {
        return API_URL + path;
    }

    private static Request createRequest(String url) {
        return new Request.Builder().url(url).build();
    }
}
