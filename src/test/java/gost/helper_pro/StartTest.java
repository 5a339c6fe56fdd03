package gost.helper_pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import gost.helper_pro.activity.StartActivity;
import gost.helper_pro.activity.StartMenuActivity;
import gost.helper_pro.db.MySQLiteHelper;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {

	private static void assertOpenedMenu(StartActivity activity) {
		assertEquals(StartMenuActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void startWithDatabaseOpensMenu() {
		insert("saves");
		assertOpenedMenu(Robolectric.setupActivity(StartActivity.class));
	}

	@Test
	public void firstStartDownloadsDatabase() throws Exception {
		startServer();
		StartActivity activity = Robolectric.setupActivity(StartActivity.class);
		waitUntil(activity::isFinishing);
		assertEquals("100%", ((TextView) activity.findViewById(R.id.textView)).getText().toString());
		SQLiteDatabase db = new MySQLiteHelper(activity).getReadableDatabase();
		Cursor gosts = db.rawQuery("select code from gostdata", null);
		assertEquals(4, gosts.getCount());
		assertTrue(gosts.moveToFirst());
		assertEquals("ГОСТ 530-2012", gosts.getString(0));
		assertEquals(0, db.rawQuery("select * from saves", null).getCount());
		db.close();
		assertOpenedMenu(activity);
	}

	@Test
	public void serverErrorShowsToastAndStays() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try {
			StartActivity activity = Robolectric.setupActivity(StartActivity.class);
			waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals("Error!", ShadowToast.getTextOfLatestToast());
			assertFalse(activity.isFinishing());
			assertNull(shadowOf(activity).getNextStartedActivity());
		} finally {
			server.stop(0);
		}
	}

	private StartActivity startWithoutNetwork() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		StartActivity activity = Robolectric.setupActivity(StartActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void noNetworkDialogYesRestarts() {
		StartActivity activity = startWithoutNetwork();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(StartActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noNetworkDialogNoCloses() {
		StartActivity activity = startWithoutNetwork();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}
}
