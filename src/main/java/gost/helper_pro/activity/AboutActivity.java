/*
 * Shows the about layout and nothing else; it reads no extras and keeps no state.
 */
package gost.helper_pro.activity;

import android.app.Activity;
import android.os.Bundle;

import gost.helper_pro.R;

public class AboutActivity extends Activity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}

}
