/*
 * Menu screen whose four buttons open the search, saved items, about and authors screens. The two
 * string arrays read from the launching intent are kept in static fields and passed on to the
 * search screen.
 */
package gost.helper_pro.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import gost.helper_pro.R;

public class StartMenuActivity extends Activity implements View.OnClickListener {

	public static String[] linkHref;
	public static String[] linkText;

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, StartMenuActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startmenu);
		Intent intent = getIntent();
		// When this screen is opened through start, the intent carries no such extras, so
		// getStringArrayExtra leaves both fields null.
		linkHref = intent.getStringArrayExtra("linkHref");
		linkText = intent.getStringArrayExtra("linkText");
		findViewById(R.id.buttonSearch).setOnClickListener(this);
		findViewById(R.id.buttonSaves).setOnClickListener(this);
		findViewById(R.id.buttonAbout).setOnClickListener(this);
		findViewById(R.id.buttonAutors).setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonSearch:
			Intent intent = new Intent(this, SearchGOSTGroupActivity.class);
			// The arrays are forwarded exactly as received, including when they are null.
			intent.putExtra("linkHref", linkHref);
			intent.putExtra("linkText", linkText);
			startActivity(intent);
			break;

		case R.id.buttonSaves:
			Intent intent1 = new Intent(this, SavesActivity.class);
			startActivity(intent1);
			break;

		case R.id.buttonAbout:
			Intent intent3 = new Intent(this, AboutActivity.class);
			startActivity(intent3);
			break;

		case R.id.buttonAutors:
			Intent intent4 = new Intent(this, AuthorsActivity.class);
			startActivity(intent4);
			break;
		}
	}

}
