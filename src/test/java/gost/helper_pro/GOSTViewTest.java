/*
 * Drives GOSTViewActivity against the local StubServer: each test opens the viewer with a page
 * url, a code and a name, waits until the page list is filled or the activity gives up, and then
 * checks the rows, the saved row, the notice text, the return to the start screen when the fetch
 * fails, and the zoom of one page.
 */
package gost.helper_pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import gost.helper_pro.activity.GOSTPageViewActivity;
import gost.helper_pro.activity.GOSTViewActivity;
import gost.helper_pro.activity.SavesActivity;
import gost.helper_pro.activity.StartActivity;
import gost.helper_pro.db.MySQLiteHelper;
import gost.helper_pro.view.TouchImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class GOSTViewTest extends AppTest {

	@Before
	public void setUp() throws Exception {
		// startServer also sets the proxy properties, so the page urls in the intents reach the
		// local server, whose handler looks only at the path and not at the host.
		startServer();
	}

	private GOSTViewActivity open(String page, String code, String name) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GOSTViewActivity.class)
				.putExtra("image_url", "http://www.docload.ru/standart/gost/" + page + ".htm")
				.putExtra("GOST_CODE", code).putExtra("GOST_NAME", name);
		GOSTViewActivity activity = Robolectric.buildActivity(GOSTViewActivity.class, intent).setup().get();
		ListView list = activity.findViewById(R.id.listView1);
		// The adapter is set once the page is parsed, and on a failed fetch the activity finishes
		// instead, so either ends the wait; after 500 rounds of 20 ms the wait just returns, and
		// the asserts then fail.
		waitUntil(() -> list.getAdapter() != null || activity.isFinishing());
		return activity;
	}

	@Test
	public void listsOnePagePerImageAndSaves() throws Exception {
		GOSTViewActivity activity = open("530", "ГОСТ 530-2012", "Кирпич и камень керамические");
		assertEquals("ГОСТ 530-2012", ((TextView) activity.findViewById(R.id.textViewGOSTCode)).getText().toString());
		// The test expects three rows for this page, one per img tag of the served html.
		assertEquals(3, ((ListView) activity.findViewById(R.id.listView1)).getAdapter().getCount());

		// save_url must write one row whose hash is the code's String.hashCode in decimal and
		// whose adddata is eight digits; only the first row of the table is read.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.save_url));
		Cursor saved = new MySQLiteHelper(activity).getReadableDatabase()
				.rawQuery("select code, name, url, hash, adddata from saves", null);
		assertTrue(saved.moveToFirst());
		assertEquals("ГОСТ 530-2012", saved.getString(0));
		assertEquals("Кирпич и камень керамические", saved.getString(1));
		assertEquals("http://www.docload.ru/standart/gost/530.htm", saved.getString(2));
		assertEquals(String.valueOf("ГОСТ 530-2012".hashCode()), saved.getString(3));
		assertTrue(saved.getString(4).matches("\\d{8}"));
		saved.close();

		assertTrue(shadowOf(activity).clickMenuItem(R.id.saves));
		assertEquals(SavesActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void replacedStandardShowsNotice() throws Exception {
		GOSTViewActivity activity = open("9128", "ГОСТ 9128-97", "Смеси асфальтобетонные");
		// This page must give no rows, with the notice put in textViewError instead.
		assertEquals(0, ((ListView) activity.findViewById(R.id.listView1)).getAdapter().getCount());
		assertTrue(((TextView) activity.findViewById(R.id.textViewError)).getText().toString().contains("Заменён"));
	}

	@Test
	public void pageThatCannotBeFetchedSendsBackToStart() throws Exception {
		// The server answers 404 to a path it has no data for, and the activity must then finish
		// and start StartActivity.
		GOSTViewActivity activity = open("404", "ГОСТ 404-00", "Нет на сайте");
		assertTrue(activity.isFinishing());
		assertEquals(StartActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void longClickOpensZoomablePage() throws Exception {
		GOSTViewActivity activity = open("530", "ГОСТ 530-2012", "Кирпич и камень керамические");
		ListView list = activity.findViewById(R.id.listView1);
		// Long-clicking position 1 opens the second page: image numbers start at 1, so the
		// expected url ends in 2.png.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://www.docload.ru/standart/gost/530/2.png", intent.getStringExtra("imagURL"));

		GOSTPageViewActivity page = Robolectric.buildActivity(GOSTPageViewActivity.class, intent).setup().get();
		TouchImageView image = page.findViewById(R.id.imageView);
		waitUntil(() -> image.getDrawable() != null);
		// The page is 300 x 400; the icon shown on a failure is square.
		Drawable drawable = image.getDrawable();
		assertTrue(drawable.getIntrinsicHeight() > drawable.getIntrinsicWidth());

		ViewGroup zoom = page.findViewById(R.id.zoomControls);
		// Zoom control child 1 is taken as zoom-in and child 0 as zoom-out; the asserts need the
		// scale to reach the cap of 3 by the third zoom-in, which then disables that button, and
		// the floor of 1 by the second zoom-out.
		for (int i = 0; i < 3; i++)
			zoom.getChildAt(1).performClick();
		assertEquals(3f, image.getSaveScale(), 0f);
		assertFalse(zoom.getChildAt(1).isEnabled());
		for (int i = 0; i < 2; i++)
			zoom.getChildAt(0).performClick();
		assertEquals(1f, image.getSaveScale(), 0f);
	}
}
