/*
 * Checks the start menu's routing and the two text screens: each of the four menu buttons must
 * start its paired screen, and the About and Authors screens must show their string resources.
 */
package gost.helper_pro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import gost.helper_pro.activity.AboutActivity;
import gost.helper_pro.activity.AuthorsActivity;
import gost.helper_pro.activity.SavesActivity;
import gost.helper_pro.activity.SearchGOSTGroupActivity;
import gost.helper_pro.activity.StartMenuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MenuTest extends AppTest {

	@Test
	public void buttonsOpenTheirScreens() {
		StartMenuActivity menu = Robolectric.setupActivity(StartMenuActivity.class);
		int[] buttons = { R.id.buttonSearch, R.id.buttonSaves, R.id.buttonAbout, R.id.buttonAutors };
		Class<?>[] screens = { SearchGOSTGroupActivity.class, SavesActivity.class, AboutActivity.class,
				AuthorsActivity.class };
		// buttons and screens are parallel arrays, and getNextStartedActivity removes each intent
		// it returns, so each click is checked only against the start it caused.
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
	}

	private static void assertShows(Class<? extends Activity> screen, int text) {
		Activity activity = Robolectric.setupActivity(screen);
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Assumes the layout root is a ViewGroup whose first child is the TextView; a layout with
		// another first view fails this cast.
		TextView shown = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertEquals(activity.getString(text), shown.getText().toString());
	}

	@Test
	public void aboutAndAuthorsShowTheirText() {
		assertShows(AboutActivity.class, R.string.about_gost);
		assertShows(AuthorsActivity.class, R.string.develouper);
	}
}
