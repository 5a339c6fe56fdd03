/*
 * Lists the page images of one standard and lets the user save it for later. onCreate reads the
 * code, name and page URL from the intent and starts MyAsyncTask. That task downloads the page,
 * collects the src of each image matched by CSSImage into stURL and builds the list adapter off
 * the UI thread. onPostExecute either returns to StartActivity when no adapter was built or shows
 * the list, where a long press opens that page in GOSTPageViewActivity. The options menu stores
 * the standard as a row in the saves table or opens SavesActivity.
 */
package gost.helper_pro.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import gost.helper_pro.GostHelperAdapter;
import gost.helper_pro.HTMLParser;
import gost.helper_pro.R;
import gost.helper_pro.db.MySQLiteHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.jsoup.select.Elements;

public class GOSTViewActivity extends Activity {
	
	private static final String TAG = "GOSTViewActivity_";
	
	private Elements elem;
	private String[] stURL;
	private ListView list;
	private GostHelperAdapter adapter;
	private HTMLParser imParse;
	private String imURI;
	private String GOST_CODE,GOST_NAME,ImageSite,HASH_CODE;
	/**
	 * Strict child path from html down to img inside an index element; only images at exactly this
	 * nesting are collected.
	 */
	private String CSSImage = "html>body>center>table>tbody>tr>td>div>index>img";
	private ArrayList<String> arrayURL = new ArrayList<String>();
	private String noImages ="";
	private ContentValues cv;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gost_view);
		list = (ListView) findViewById(R.id.listView1);
		Intent intent = getIntent();
		GOST_CODE = intent.getStringExtra("GOST_CODE");
		GOST_NAME = intent.getStringExtra("GOST_NAME");
		ImageSite = intent.getStringExtra("image_url");
		Log.d("MyAsyncTask", ImageSite);
		TextView tv = (TextView) findViewById(R.id.textViewGOSTCode);
		tv.setText(GOST_CODE);
		new MyAsyncTask().execute();
		AdView adview = (AdView) findViewById(R.id.adView1);
		AdRequest re = new AdRequest();
		adview.loadAd(re);
		Toast.makeText(this, "Для увеличения текста выберите нужную странице длительным нажатием", Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Copies the src of every matched element into arrayURL and then into stURL in document order,
	 * so three matches give a three-element array. With no matches it sets the replaced-status
	 * message and leaves stURL empty, and the caller still builds the adapter.
	 */
	private void getArreyList() {
		if (elem.size() == 0) {
			noImages = "Текст ГОСТ отсутствует т.к. его статус - Заменён !";
		}
		for (int i = 0; i < elem.size(); i++) {
			imURI = elem.get(i).attr("src");
			arrayURL.add(i, imURI);
		}
		stURL = new String[arrayURL.size()];
		for (int i = 0; i < arrayURL.size(); i++) {
			stURL[i]=arrayURL.get(i);
		}
	}
	
	public class MyAsyncTask extends AsyncTask<Void, Void, Void> {
		
			@Override
			protected Void doInBackground(Void... voids) {
				// The code's String.hashCode as decimal text, so "A" gives "65"; it may be
				// negative and is saved in the hash column.
				HASH_CODE = String.valueOf(GOST_CODE.hashCode());
				imParse = new HTMLParser(ImageSite);
				// A page that could not be fetched leaves no document and so no adapter.
				if (CSSImage != null && imParse.getDoc() != null){
					elem = imParse.getElements(CSSImage);
					getArreyList();
					adapter = new GostHelperAdapter(GOSTViewActivity.this, stURL);
				}
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				// No adapter means the page could not be fetched, so the user is sent back to the
				// start screen and this activity closes.
				if (adapter==null)
					{
						Intent intent = new Intent(GOSTViewActivity.this,
								StartActivity.class  );
						startActivity(intent);
						finish();
						return;
					}
				if (noImages != "") {
					TextView textViewError = (TextView) findViewById(R.id.textViewError);
					textViewError.setText(noImages);
				}
				list.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(GOSTViewActivity.this,
								GOSTPageViewActivity.class);
						// The list position is used as an index into stURL to pick the page URL
						// passed on as "imagURL".
						intent.putExtra("imagURL", stURL[position]);
						startActivity(intent);
						return true;
					}
				});
			}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.save_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// A fresh ContentValues is created on every menu selection, and saveURL relies on it being
		// set here first.
		cv = new ContentValues();	
		
		switch (item.getItemId()) {
		case R.id.save_url:
			saveURL();
			return true;
		case R.id.saves:
			Intent intent = new Intent(this, SavesActivity.class);
			startActivity(intent);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	private void saveURL() {
		Toast.makeText(this, "Успешно сохранено",Toast.LENGTH_SHORT).show();
		cv.put("code", GOST_CODE);
		cv.put("name", GOST_NAME);
		cv.put("url", ImageSite);
		cv.put("hash", HASH_CODE);
		
		Date dateNow = new Date();
		// Stored as ddMMyyyy: eight digits, day first, year last.
		SimpleDateFormat dateformatDDMMYYYY = new SimpleDateFormat("ddMMyyyy");
		cv.put("adddata", dateformatDDMMYYYY.format(dateNow));
		
		SQLiteDatabase db = null;
		MySQLiteHelper dbHelper = new MySQLiteHelper(this);
		
		// Any failure while opening or inserting is only logged; the database and helper are
		// closed in every case.
		try {
			db = dbHelper.getWritableDatabase();
			db.insert("saves", null, cv);
		} catch (Throwable t) {
			Log.e(TAG, "saveURL: ", t);
		} finally {
			if (db != null)
				db.close();
			dbHelper.close();
		}	
	}
}
