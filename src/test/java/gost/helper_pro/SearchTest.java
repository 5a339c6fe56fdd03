/*
 * Fills gostdata with three standards, opens SearchGOSTGroupActivity and runs searches through its
 * field and button, checking which codes the result list shows, that blank input leaves the list
 * without an adapter, and what a click on a result starts.
 */
package gost.helper_pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import gost.helper_pro.activity.GOSTViewActivity;
import gost.helper_pro.activity.SearchGOSTGroupActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchTest extends AppTest {

	private SearchGOSTGroupActivity activity;
	private ListView list;

	@Before
	public void setUp() {
		// The stored urls use a Basesdoc folder; the click test expects the viewer to receive them
		// with standart in its place.
		insert("gostdata",
				new String[] { "code", "ГОСТ 530-2012", "name", "Кирпич и камень керамические. Общие технические условия",
						"data", "01.07.2013", "url", "http://www.docload.ru/Basesdoc/gost/530.htm" },
				new String[] { "code", "ГОСТ 31108-2016", "name", "Цементы общестроительные. Технические условия",
						"data", "01.03.2017", "url", "http://www.docload.ru/Basesdoc/gost/31108.htm" },
				new String[] { "code", "ГОСТ 2.301-68", "name", "Единая система конструкторской документации. Форматы",
						"data", "01.01.1971", "url", "http://www.docload.ru/Basesdoc/eskd/2301.htm" });
		activity = Robolectric.setupActivity(SearchGOSTGroupActivity.class);
		list = activity.findViewById(R.id.listView1);
	}

	private void search(String text) {
		EditText editText = activity.findViewById(R.id.multiAutoCompleteTextView1);
		// Robolectric reports the focused view only when told; a device reports the field being typed in.
		shadowOf(activity).setCurrentFocus(editText);
		editText.setText(text);
		activity.findViewById(R.id.button1).performClick();
	}

	private String codeAt(int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.textViewGOSTcode))
				.getText().toString();
	}

	@Test
	public void findsRowsByWordsOfNameOrCode() {
		// The word керамических appears in no name as typed; only its stem matches керамические,
		// so rows must be found by stems.
		search("керамических");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("ГОСТ 530-2012", codeAt(0));
		// Codes are searched too, with the dot and the hyphen kept inside the word.
		search("2.301-68");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("ГОСТ 2.301-68", codeAt(0));
		// With two words a row must contain both: условия alone is in two names, but only one of
		// them also has общестроительные.
		search("общестроительные условия");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("ГОСТ 31108-2016", codeAt(0));
		// The word matches Технические in one name and технические in another, so case must not
		// matter.
		search("технических");
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void blankInputRunsNoQuery() {
		search("   ");
		// A blank query must be dropped before any lookup, so the list never gets an adapter.
		assertNull(list.getAdapter());
	}

	@Test
	public void clickOpensStandardWithRewrittenUrl() throws Exception {
		search("Цементы");
		list.performItemClick(null, 0, 0);
		// The test lets the start come some time after the click, idling the main looper until the
		// intent is pending.
		waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(GOSTViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://www.docload.ru/standart/gost/31108.htm", intent.getStringExtra("image_url"));
		assertEquals("ГОСТ 31108-2016", intent.getStringExtra("GOST_CODE"));
		assertEquals("Цементы общестроительные. Технические условия", intent.getStringExtra("GOST_NAME"));
	}
}
