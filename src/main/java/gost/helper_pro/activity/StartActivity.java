/*
 * Startup screen that decides whether the reference database must be downloaded first. If the
 * local database exists, it goes straight to the start menu. Otherwise, with a network connection,
 * it asks the API for the database info, downloads the database while showing progress, creates
 * the tables and then opens the menu. Without a network connection it shows a dialog and stays on
 * this screen.
 */
package gost.helper_pro.activity;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import gost.helper_pro.GOSTApp;
import gost.helper_pro.R;
import gost.helper_pro.api.API;
import gost.helper_pro.api.model.DBInfo;
import gost.helper_pro.api.service.JSONCallback;
import gost.helper_pro.api.service.ProgressCallback;
import gost.helper_pro.db.MySQLiteHelper;
import gost.helper_pro.fragment.DialogNoInternetFragment;

import org.json.JSONObject;

public class StartActivity extends FragmentActivity {

    private static final String TAG = "StartActivity_";

    private ProgressBar progressBar;
    private TextView tvProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        // The bar starts full and moves only once a download reports progress.
        progressBar.setProgress(100);
        tvProgress = (TextView) findViewById(R.id.textView);
        
        boolean isDataBaseExist = isDataBaseExist();
        if (!isDataBaseExist){
            if (GOSTApp.isNetworkAvailable(this)){
                // convert parses the server's JSON into DBInfo, and onSuccess passes it to loadDB.
                API.getDBInfo(new JSONCallback<DBInfo>() {
                    @Override
                    public DBInfo convert(JSONObject jsonObject) {
                        return DBInfo.createFrom(jsonObject);
                    }

                    @Override
                    public void onSuccess(DBInfo data) {
                        loadDB(data);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // After a failed info request the screen stays here with a toast; nothing
                        // in this code retries.
                        Log.e(TAG, "onError: ", t);
                        Toast.makeText(StartActivity.this, "Error!", Toast.LENGTH_SHORT).show();
                    }
                });
            } else{
                showNoInternetDialog();
            }
            
        } else {
            navigateToStartMenu();
        }
        
    }

    private void loadDB(final DBInfo data){
        API.loadDB(getApplicationContext(), data, new ProgressCallback() {
            @Override
            public void onProgress(int max, int current) {
                // Float division keeps the fraction: 512 of 2048 gives 0.25, which becomes 25 and
                // the text "25%".
                int progress = (int) (((float) current / (float) max) * 100);
                progressBar.setProgress(progress);
                tvProgress.setText(String.format("%d%%", progress));
            }

            @Override
            public void onFinished(boolean success) {
                if (!success) {
                    // A failed or cut download is removed, so that the next start loads it again.
                    deleteDatabase(MySQLiteHelper.DB_NAME);
                    Toast.makeText(StartActivity.this, "Error!", Toast.LENGTH_SHORT).show();
                    return;
                }
                SQLiteDatabase mDataBase = null;
                MySQLiteHelper mDBHelper = null;
                try {               
                    mDBHelper = new MySQLiteHelper(getApplicationContext());
                    mDataBase = mDBHelper.getWritableDatabase();
                    // Tables are created in the downloaded database before the menu opens; any
                    // error here is only logged.
                    mDBHelper.createTables(mDataBase);
                } catch (Throwable e) {
                   Log.e(TAG, "onFinished: ", e);
                } finally{
                    if (mDataBase != null){
                        mDataBase.close();
                    }
                    
                    if (mDBHelper != null){
                        mDBHelper.close();
                    }
                    
                    // This is in finally, so the menu opens even when table creation throws.
                    navigateToStartMenu();
                }
            }
        });
    }


    private void navigateToStartMenu(){
        StartMenuActivity.start(this);
        // finish removes this screen, so pressing Back from the menu does not return here.
        finish();
    }
    
    private boolean isDataBaseExist(){
    	// A helper is opened only for the existence check and is closed right afterwards.
    	MySQLiteHelper DBHelper = new MySQLiteHelper(getApplicationContext());
        boolean isDB = DBHelper.checkDataBase(getApplicationContext());
        DBHelper.close();
        return isDB;
    }

    private void showNoInternetDialog(){
        DialogNoInternetFragment dialogNoInternetFragment = new DialogNoInternetFragment();
        dialogNoInternetFragment.show(getSupportFragmentManager(), "No Internet");
    }


}
