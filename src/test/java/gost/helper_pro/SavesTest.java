/*
 * Fills the saves table with three rows before each test, opens SavesActivity on them, and checks
 * the list, its filter and its context menu through the adapter's rows and the intents that the
 * activity starts.
 */
package gost.helper_pro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import gost.helper_pro.activity.GOSTViewActivity;
import gost.helper_pro.activity.SavesActivity;
import gost.helper_pro.db.MySQLiteHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

public class SavesTest extends AppTest {

	/**
	 * Each entry is code, name, url and adddata; setUp adds hash as the code's hashCode, the form
	 * in which GOSTViewTest expects the viewer to save it.
	 */
	private static final String[][] SAVES = {
			{ "ГОСТ 2.301-68", "Форматы", "http://www.docload.ru/standart/eskd/2301.htm", "17022011" },
			{ "ГОСТ 21301-2014", "Угли бурые, каменные", "http://www.docload.ru/standart/gost/21301.htm", "18022011" },
			{ "ISO 9001-2015", "Системы менеджмента качества", "http://www.docload.ru/standart/iso/9001.htm", "19022011" } };

	private SavesActivity activity;
	private ListView list;

	@Before
	public void setUp() {
		for (String[] save : SAVES)
			insert("saves", new String[] { "code", save[0], "name", save[1], "url", save[2], "adddata", save[3],
					"hash", String.valueOf(save[0].hashCode()) });
		activity = Robolectric.setupActivity(SavesActivity.class);
		list = activity.findViewById(R.id.listView);
	}

	private String[] rowAt(int position) {
		// getView with no recycled row builds a fresh row, so the texts can be read without a
		// laid-out list.
		View row = list.getAdapter().getView(position, null, list);
		return new String[] { ((TextView) row.findViewById(R.id.textViewGOSTcode)).getText().toString(),
				((TextView) row.findViewById(R.id.textViewGOSTData)).getText().toString(),
				((TextView) row.findViewById(R.id.textViewGOSTName)).getText().toString() };
	}

	/**
	 * Takes the next started intent and removes it, so each call checks a new start.
	 */
	private void assertOpens(String[] save) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(GOSTViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(save[2], intent.getStringExtra("image_url"));
		assertEquals(save[1], intent.getStringExtra("GOST_NAME"));
		assertEquals(save[0], intent.getStringExtra("GOST_CODE"));
	}

	@Test
	public void listsEverySaveAndClickOpensIt() {
		assertEquals(3, list.getAdapter().getCount());
		// The second row must be the second inserted save, showing code, adddata and name in that
		// order.
		assertEquals("ГОСТ 21301-2014 18022011 Угли бурые, каменные", String.join(" ", rowAt(1)));
		list.performItemClick(null, 2, 2);
		assertOpens(SAVES[2]);
	}

	@Test
	public void typingOrButtonFiltersLiterally() {
		EditText editText = activity.findViewById(R.id.multiAutoCompleteTextView1);
		// Typing alone must refilter; read as a regex, 2.301 would also match the 21301 in the
		// second code, so a single row shows that the dot is matched literally.
		editText.setText("2.301");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("ГОСТ 2.301-68", rowAt(0)[0]);
		// iso must find ISO 9001-2015, so the filter ignores case, and pressing the button must
		// keep the same result.
		editText.setText("iso");
		activity.findViewById(R.id.button1).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("ISO 9001-2015", rowAt(0)[0]);
		// Position 0 of the filtered list must open the third save, so clicks map through the
		// filtered rows and not the full list.
		list.performItemClick(null, 0, 0);
		assertOpens(SAVES[2]);
	}

	private boolean select(int item, int position) {
		// Calls onContextItemSelected directly, with menu info that carries only the position and
		// the id, so no long press or context menu has to be built.
		return activity.onContextItemSelected(new RoboMenuItem(item) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, position, position);
			}
		});
	}

	@Test
	public void contextMenuDeletesAndOpens() {
		// Deleting position 1 must remove the second save from both the list and the table and
		// move ISO to position 1; opening position 1 must then open the third save.
		select(R.id.delite, 1);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("ISO 9001-2015", rowAt(1)[0]);
		assertEquals(2, DatabaseUtils.queryNumEntries(new MySQLiteHelper(activity).getReadableDatabase(), "saves"));
		select(R.id.open_url, 1);
		assertOpens(SAVES[2]);
	}
}
