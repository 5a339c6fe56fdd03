/*
 * Shows the static authors screen; the activity only inflates its layout and has no other
 * behavior.
 */
package gost.helper_pro.activity;

import android.app.Activity;
import android.os.Bundle;

import gost.helper_pro.R;

public class AuthorsActivity extends Activity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.autors);
	}

}
