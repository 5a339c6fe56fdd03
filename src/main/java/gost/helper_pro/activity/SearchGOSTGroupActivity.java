/*
 * Searches the gostdata table for the text typed by the user. PorterAlgorithm reduces the text to
 * stems, the stems are joined into one LIKE pattern, and rows whose code or name matches are
 * shown. ListViewReWriter runs the query and stores the cursor in a field, and lvrew then reads
 * that cursor into parallel url, code and name lists plus the adapter rows. Tapping a row runs
 * MyAsyncTaskIntents, which rewrites the row's stored url and opens GOSTViewActivity with it.
 */
package gost.helper_pro.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.SimpleCursorAdapter;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import gost.helper_pro.PorterAlgorithm;
import gost.helper_pro.R;
import gost.helper_pro.db.MySQLiteHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchGOSTGroupActivity extends Activity implements View.OnClickListener {

	private ListView lv;
	Intent intent;
	Matcher match;
	ImageButton imageButton;
	EditText editText;
	String codeStr, nameStr,urlStr,dataStr;
	SQLiteDatabase sqLiteDatabase;
	ArrayList<String>stringArrayList,codeArrayList,nameArrayList;
	Cursor cursor;
	SimpleCursorAdapter scAdapter;
	MySQLiteHelper dbHelper;
	public CursorAdapter sadapter;
	public ArrayAdapter<String> adapter;
	
	ArrayList<HashMap<String, String>> arrayList;
	HashMap<String, String> hashMap;
	private static final String GOST_NAME = "gost_name";
	private static final String GOST_URL = "gost_url";
	private static final String GOST_DATE = "gost_date";
	private static final String GOST_CODE = "gost code";
	
	
	/**
	 * Filled by lvrew in cursor order together with codeArrayList and nameArrayList, so one
	 * position indexes all three. It is null until the first search.
	 */
	ArrayList<String> urlArrey = null;
	private ArrayList<String> arrayURL = new ArrayList<String>();
	private ArrayList<String> arrayGOST_NAME = new ArrayList<String>();
	private ArrayList<String> arrayGOST_CODE = new ArrayList<String>();
	private ArrayList<HashMap<String, Object>> listArray;
	private EditText eName, eNumber;
    /**
     * HIDE_IMPLICIT_ONLY hides the keyboard only when the user did not open it explicitly.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = 
            (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
            activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			// A blank field leaves the current results unchanged; the keyboard is hidden either
			// way.
			if (editText.getText().toString().trim().length() != 0) {
				hideSoftKeyboard(this);
				ListViewReWriter();}hideSoftKeyboard(this);
			break;
		}	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		AdView adview = (AdView)findViewById(R.id.adView1);	
		AdRequest re = new AdRequest();
		adview.loadAd(re);
		editText = (EditText) findViewById(R.id.multiAutoCompleteTextView1);
		ImageButton imageButton = (ImageButton) findViewById(R.id.button1);
		lv = (ListView) findViewById(R.id.listView1);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
				
				// Taps are ignored while the field is blank, even if results from an earlier
				// search are still shown.
				if (editText.getText().toString().trim().length() != 0)				
				goToIntentArray(position);
				
			}
		});
		imageButton.setOnClickListener(this);
		
	}

	/**
	 * Converts a row's stored url into the address that GOSTViewActivity opens. It then starts
	 * that activity from onPostExecute on the UI thread.
	 */
	public class MyAsyncTaskIntents extends AsyncTask<Integer, Void, Void> {
		public int linkNumber1; // номер ссылки
		private String stURL; // the task's own, so a second click can't overwrite it

		@Override
		public Void doInBackground(Integer... linkNumber) {
			linkNumber1 = linkNumber[0];
			stURL = urlArrey.get(linkNumber1);
			Log.i("SEARCH_ADAPTER", "linkNumber1 = " + linkNumber1 + " stURL - "
					+ stURL);
			// Group 1 captures the last part shaped as slash, non-digits, slash, digits, ".htm".
			// For "a/gost/abc/123.htm" it is "/abc/123.htm", which is appended to the fixed base.
			// When there is no match, the stored url is passed on unchanged.
			match = Pattern.compile("(?i)\\s*.+(\\/\\D*\\/\\d*\\.htm)").matcher(
					stURL);
			if (match.find()) {
				stURL = "http://www.docload.ru/standart" + match.group(1);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			intent = new Intent(SearchGOSTGroupActivity.this, GOSTViewActivity.class);
			intent.putExtra("image_url", stURL);
			// The name and code are taken from the same list position as the url.
			intent.putExtra("GOST_NAME", nameArrayList.get(linkNumber1));
			intent.putExtra("GOST_CODE", codeArrayList.get(linkNumber1));
			startActivity(intent);

		}
	}

	/**
	 * Each tap starts a new task, so two quick taps start two views.
	 */
	public void goToIntentArray(int linkNumber) {
		new MyAsyncTaskIntents().execute(linkNumber);
			
	}
	
	/**
	 * Builds the LIKE pattern and queries gostdata on code or name, handing the cursor to lvrew
	 * through the cursor field. lvrew must finish before the cursor is closed below.
	 */
	private void ListViewReWriter() {
		dbHelper = new MySQLiteHelper(this);
		sqLiteDatabase = dbHelper.getReadableDatabase();
		PorterAlgorithm pa = new PorterAlgorithm();
		// The stems returned by getWods are joined with "%" before and after each of them.
		String[] select=pa.getWods(editText.getText().toString().trim());
		// For example, the stems {"steel", "pipe"} give "%steel%pipe%". With no stems the pattern
		// stays "%", which matches every row whose code or name is not null.
		String selections="%";
		for (int i = 0; i < select.length; i++) {
			selections=selections+select[i]+"%";}
			// the search text is passed as a bound argument
			cursor = sqLiteDatabase.rawQuery("SELECT * FROM gostdata WHERE code LIKE ? or name LIKE ? ", new String[] { selections, selections });	
	lvrew();
	dbHelper.close();
	sqLiteDatabase.close();
	cursor.close();
	}
	
	/**
	 * Reads the cursor that ListViewReWriter set, starting from its first row, and replaces the
	 * three parallel lists and the adapter.
	 */
	public void lvrew(){
		arrayList = new ArrayList<HashMap<String, String>>();
		urlArrey = new ArrayList<String>();
		codeArrayList=new ArrayList<String>();
		nameArrayList=new ArrayList<String>();
		
		// The pattern finds rows whose code or name holds the stems in order, anywhere in the text:
		// with "abc", the texts "abc", "xabc" and "abcx" all match.
		if (cursor.moveToFirst()) {
			int codeColIndex = cursor.getColumnIndex("code");
			int nameColIndex = cursor.getColumnIndex("name");
			int urlColIndex = cursor.getColumnIndex("url");
			int dataColIndex=cursor.getColumnIndex("data");			 
			do {
				codeStr = cursor.getString(codeColIndex);
				nameStr = cursor.getString(nameColIndex);
				urlStr = cursor.getString(urlColIndex);
				String dataStr=cursor.getString(dataColIndex);
				// Each row is copied into its own map, so the adapter keeps its data after the
				// cursor is closed.
				hashMap = new HashMap<String, String>();
				
				codeArrayList.add(codeStr);
				hashMap.put(GOST_CODE, codeStr);
				nameArrayList.add(nameStr);
				hashMap.put(GOST_NAME, nameStr);
				hashMap.put(GOST_DATE, dataStr);
				urlArrey.add(urlStr);
				
				arrayList.add(hashMap);
				
				
			} while (cursor.moveToNext());
		}
		// GOST_CODE, GOST_DATE and GOST_NAME fill textViewGOSTcode, textViewGOSTData and
		// textViewGOSTName in that order; the url is not displayed.
		SimpleAdapter mSchedule = new SimpleAdapter(this, arrayList,
				R.layout.list_group, new String[] { GOST_CODE, GOST_DATE, GOST_NAME },
				new int[] { R.id.textViewGOSTcode, R.id.textViewGOSTData,R.id.textViewGOSTName });
		lv.setAdapter(mSchedule);
	}
}
