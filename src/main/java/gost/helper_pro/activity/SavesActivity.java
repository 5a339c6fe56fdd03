/*
 * Shows the rows of the local "saves" table in a list that is filtered by the search field. The
 * list is refiltered on every edit of the field and on the button press. A tap or the context menu
 * opens a row in GOSTViewActivity, and the context menu can also delete a row. Both loaders
 * rebuild four parallel lists and the adapter from scratch, in the same order as the shown rows.
 * This lets goToIntent and the delete action use a list position as an index into those lists.
 */
package gost.helper_pro.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import gost.helper_pro.R;
import gost.helper_pro.SearchListReViewer;
import gost.helper_pro.db.MySQLiteHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public class SavesActivity extends Activity implements View.OnClickListener {

	AdView adView;
	/**
	 * getArreyListSearch sets these database fields, and onDestroy closes them. getArreyList opens
	 * its own local helper, database and cursor instead.
	 */
	MySQLiteHelper dbHelper;
	ContentValues cv;
	SQLiteDatabase sqLiteDatabase;
	Cursor cursor;
	ListView lv;
	HashMap<String, String> hashMap;
	ArrayList<HashMap<String, String>> arrayList;
	ImageButton imageButton;
	EditText editText;
	/**
	 * Parallel lists with one entry per shown row, in list order: url, code, name and date added.
	 * They are indexed by list position, so they must always be rebuilt together with the adapter.
	 */
	ArrayList<String> stringArrayList, codeArrayList, nameArrayList,addataArrayList;
	/**
	 * Keys that link each row map to the views of list_group. Only the names need to match between
	 * the maps and the adapter's from-array.
	 */
	private static final String GOST_NAME = "gost_name";
	private static final String GOST_URL = "gost_url";
	private static final String GOST_DATE = "gost_date";
	private static final String GOST_CODE = "gost code";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.saves);
		editText = (EditText) findViewById(R.id.multiAutoCompleteTextView1);
		imageButton = (ImageButton) findViewById(R.id.button1);
		imageButton.setOnClickListener(this);
		// Fills the list with every saved row before the watcher is attached, so the first display
		// is unfiltered.
		getArreyList();
		editText.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
			}
			
			// Each edit reruns the whole query and filter, so the list follows the field after
			// every keystroke.
			public void afterTextChanged(Editable s) {
				getArreyListSearch();
			}
		});
		adView = (AdView)findViewById(R.id.adView1);			
			AdRequest re = new AdRequest();
			adView.loadAd(re);
	}
	 public void onDestroy() { 
	        super.onDestroy(); 
	        try{
	        	// The close calls run in order inside one try. If one throws a RuntimeException,
	        	// the later calls are skipped and the exception is not rethrown.
	        	adView.destroy();
	        	sqLiteDatabase.close();
	        	dbHelper.close();
	        	cursor.close();
	        	}catch (RuntimeException e) {
	        		e.getStackTrace();
				}
	 } 

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			getArreyListSearch();
			break;

		default:
			break;
		}
	}

	/**
	 * Reads every row of saves and keeps only the rows whose code or name matches the field text.
	 * It then rebuilds the lists, the adapter and the click handler. The filtering happens in
	 * Java, not in the SQL query.
	 */
	private void getArreyListSearch() {
		cv = new ContentValues();
		dbHelper = new MySQLiteHelper(this);
		sqLiteDatabase = dbHelper.getReadableDatabase();
		cursor = sqLiteDatabase.query("saves", null, null, null, null,
				null, null);
		lv = (ListView) findViewById(R.id.listView);
		arrayList = new ArrayList<HashMap<String, String>>();
		stringArrayList = new ArrayList<String>();
		codeArrayList=new ArrayList<String>();
		nameArrayList=new ArrayList<String>();
		addataArrayList= new ArrayList<String>();
		// moveToFirst returns false for an empty table, so the lists stay empty and the list view
		// is blank.
		if (cursor.moveToFirst()) {
			// k counts kept rows only, so it always equals the index of the entry just added. For
			// example, the third kept row is read back with get(2).
			int k=0;
			int codeColIndex = cursor.getColumnIndex("code");
			int nameColIndex = cursor.getColumnIndex("name");
			int urlColIndex = cursor.getColumnIndex("url");
			int adddataColIndex=cursor.getColumnIndex("adddata");
			do {
			String codeString = cursor.getString(codeColIndex);
			String nameString = cursor.getString(nameColIndex);
			String urlString = cursor.getString(urlColIndex);
			String adddataString = cursor.getString(adddataColIndex);
				// the search text is matched literally
				if(SearchListReViewer.find("(?i)(\\w*"+Pattern.quote(editText.getText().toString())+"\\w*)",codeString+" "+nameString)==true){
				// only matching rows are kept, so list positions match the shown items
				codeArrayList.add(codeString);
				nameArrayList.add(nameString);
				stringArrayList.add(urlString);
				addataArrayList.add(adddataString);
				hashMap = new HashMap<String, String>();			
				hashMap.put(GOST_NAME, nameArrayList.get(k));
				hashMap.put(GOST_CODE, codeArrayList.get(k));
				hashMap.put(GOST_DATE, addataArrayList.get(k));
				arrayList.add(hashMap);
				k++;}
			} while (cursor.moveToNext());
		}
		// Keys and view ids pair by position: GOST_CODE goes to textViewGOSTcode, GOST_DATE to
		// textViewGOSTData and GOST_NAME to textViewGOSTName.
		SimpleAdapter mSchedule = new SimpleAdapter(this, arrayList,
				R.layout.list_group, new String[] { GOST_CODE, GOST_DATE, GOST_NAME },
				new int[] { R.id.textViewGOSTcode, R.id.textViewGOSTData, R.id.textViewGOSTName});
		lv.setAdapter(mSchedule);
		// Lets a long press on a row open contecst_edit_menu, which onContextItemSelected handles.
		registerForContextMenu(lv);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				goToIntent(position);
			}
		});
		// The rows are already copied into maps, so closing the cursor here does not empty the
		// shown list.
		cursor.close();
		dbHelper.close();
	}

	/**
	 * Same as getArreyListSearch but without the text filter: every row of saves is shown, in
	 * query order.
	 */
	private void getArreyList(){
		MySQLiteHelper dbHelper = new MySQLiteHelper(this);
		SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
		Cursor cursor = sqLiteDatabase.query("saves", null, null, null, null,
				null, null);
		lv = (ListView) findViewById(R.id.listView);
		arrayList = new ArrayList<HashMap<String, String>>();
		stringArrayList = new ArrayList<String>();
		codeArrayList=new ArrayList<String>();
		nameArrayList=new ArrayList<String>();
		addataArrayList= new ArrayList<String>();
		if (cursor.moveToFirst()) {
			int k=0;
			int codeColIndex = cursor.getColumnIndex("code");
			int nameColIndex = cursor.getColumnIndex("name");
			int urlColIndex = cursor.getColumnIndex("url");
			int adddataColIndex=cursor.getColumnIndex("adddata");
			do {
				hashMap = new HashMap<String, String>();
				codeArrayList.add(cursor.getString(codeColIndex));
				hashMap.put(GOST_CODE, codeArrayList.get(k));
				nameArrayList.add(cursor.getString(nameColIndex));
				hashMap.put(GOST_NAME, nameArrayList.get(k));
				addataArrayList.add(cursor.getString(adddataColIndex));
				hashMap.put(GOST_DATE, addataArrayList.get(k));
				// The url is kept only in the parallel list because no view shows it; goToIntent
				// reads it from there.
				stringArrayList.add(cursor.getString(urlColIndex));
				
				
				k++;
				arrayList.add(hashMap);
				} while (cursor.moveToNext());
		}
		SimpleAdapter mSchedule = new SimpleAdapter(this, arrayList,
				R.layout.list_group, new String[] { GOST_CODE, GOST_DATE, GOST_NAME },
				new int[] { R.id.textViewGOSTcode, R.id.textViewGOSTData, R.id.textViewGOSTName});
		lv.setAdapter(mSchedule);
		registerForContextMenu(lv);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				goToIntent(position);
			}
		});
		dbHelper.close();
		sqLiteDatabase.close();
		cursor.close();}
	

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.contecst_edit_menu, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// acmi.position is the row's place in the currently shown list, which may be filtered, and
		// it indexes codeArrayList.
		AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		MySQLiteHelper dbHelper = new MySQLiteHelper(this);
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		switch (item.getItemId()) {
		case R.id.delite:
			// Rows are chosen by their hash column compared with String.hashCode of the code. For
			// example, code "abc" gives hash = 96354, and every row holding that number is
			// deleted.
			sqLiteDatabase.delete("saves", "hash = " + codeArrayList.get(acmi.position).hashCode(), null);
			Toast.makeText(this, "Запись удалена", Toast.LENGTH_SHORT).show();	
			// The list is reloaded unfiltered, so after a delete every saved row is shown even if
			// the search field still holds text.
			getArreyList();
			sqLiteDatabase.close();
			dbHelper.close();
			return true;
		case R.id.open_url:
			// This item needs only the in-memory lists, so the writable database opened above goes
			// unused.
			dbHelper.close();
			goToIntent(acmi.position);
			return true;
		default:
			return false;
		}
	}
	
	/**
	 * Opens GOSTViewActivity for one shown row, passing its url, name and code read from the
	 * parallel lists. linkNumber must be a valid position in the current list.
	 */
	public void goToIntent(int linkNumber) {
		Intent intent = new Intent(this, GOSTViewActivity.class);
		intent.putExtra("image_url", stringArrayList.get(linkNumber));
		intent.putExtra("GOST_NAME", nameArrayList.get(linkNumber));
		intent.putExtra("GOST_CODE", codeArrayList.get(linkNumber));
		startActivity(intent);
	}
}
