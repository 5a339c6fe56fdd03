/*
 * Drives StartActivity's first-start paths. With a database already present it must go to the
 * menu; otherwise it downloads the database, from StubServer or from a local HttpServer that the
 * test scripts, and must reach the menu. A truncated body, an unwritable file or a server error
 * must show an Error! toast and keep the activity open. With no network, a dialog must either
 * restart the activity or close it.
 */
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

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import docserver.StubServer;
import gost.helper_pro.activity.StartActivity;
import gost.helper_pro.activity.StartMenuActivity;
import gost.helper_pro.db.MySQLiteHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {

	private HttpServer server;
	/**
	 * The handler reads this at each request, so a test can change it between two starts that
	 * share one server.
	 */
	private boolean cut;

	@After
	public void stopServer() {
		// Stops only the test's own HttpServer; AppTest.tearDown stops StubServer and clears the
		// proxy properties.
		if (server != null)
			server.stop(0);
	}

	private static void assertOpenedMenu(StartActivity activity) {
		assertEquals(StartMenuActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void startWithDatabaseOpensMenu() {
		// Inserting no rows still creates the database and its tables, which the test expects to
		// be enough for StartActivity to skip the download.
		insert("saves");
		assertOpenedMenu(Robolectric.setupActivity(StartActivity.class));
	}

	/**
	 * Points the app at a server that answers db_info with its defaults and sends the stand-in's
	 * database in chunks, without its length; or, when cut, half of it under its full length.
	 */
	private void serveDatabase() throws Exception {
		StubServer stub = new StubServer(0, new File(StubServer.DATA));
		byte[] db;
		// The bytes are fetched straight from StubServer's port, not through the proxy, and that
		// server is stopped at once, so only the scripted server answers the app.
		try (InputStream in = new URL("http://127.0.0.1:" + stub.port() + "/db/gost.db").openStream()) {
			db = in.readAllBytes();
		} finally {
			stub.stop();
		}
		serve(exchange -> {
			// db_info gets an empty JSON object, so the app must fall back on its own defaults;
			// every other path gets the database bytes.
			byte[] body = exchange.getRequestURI().getPath().equals("/api/db_info") ? "{}".getBytes() : db;
			boolean half = cut && body == db;
			// A length of 0 makes HttpServer send the body chunked, with no Content-Length; when
			// half is set, the header promises the full length but only half is written, so the
			// body ends early.
			exchange.sendResponseHeaders(200, half ? body.length : 0);
			exchange.getResponseBody().write(body, 0, half ? body.length / 2 : body.length);
			exchange.close();
		});
	}

	/** Starts a server that answers every request with the handler, and points the app at it. */
	private void serve(HttpHandler handler) throws IOException {
		// Port 0 lets the system pick a free port, which is read back for the proxy.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", handler);
		server.start();
		proxyTo(server.getAddress().getPort());
	}

	private static void assertDownloaded(StartActivity activity) throws Exception {
		// The test takes the activity's finishing as the end of the download.
		waitUntil(activity::isFinishing);
		SQLiteDatabase db = new MySQLiteHelper(activity).getReadableDatabase();
		Cursor gosts = db.rawQuery("select code from gostdata", null);
		// The served data is expected to hold four standards, the first being ГОСТ 530-2012, and
		// the saves table must come out empty.
		assertEquals(4, gosts.getCount());
		assertTrue(gosts.moveToFirst());
		assertEquals("ГОСТ 530-2012", gosts.getString(0));
		assertEquals(0, db.rawQuery("select * from saves", null).getCount());
		db.close();
		assertOpenedMenu(activity);
	}

	@Test
	public void firstStartDownloadsDatabase() throws Exception {
		startServer();
		StartActivity activity = Robolectric.setupActivity(StartActivity.class);
		assertDownloaded(activity);
		// StubServer sends a Content-Length, so the progress text must reach 100%.
		assertEquals("100%", ((TextView) activity.findViewById(R.id.textView)).getText().toString());
	}

	@Test
	public void downloadWithoutLengthOpensMenu() throws Exception {
		serveDatabase();
		assertDownloaded(Robolectric.setupActivity(StartActivity.class));
	}

	private static void assertErrorAndStays() throws Exception {
		StartActivity activity = Robolectric.setupActivity(StartActivity.class);
		// The test waits for the toast, then checks that nothing was started and that the activity
		// stays; the reset clears the toast for the next call.
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Error!", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		ShadowToast.reset();
	}

	@Test
	public void failedDownloadShowsToastAndStays() throws Exception {
		File file = RuntimeEnvironment.getApplication().getDatabasePath(MySQLiteHelper.DB_NAME);
		cut = true;
		serveDatabase();
		assertErrorAndStays();
		// The cut download must leave no database file behind.
		assertFalse(file.exists());
		// The database file can't be written where a directory stands.
		cut = false;
		assertTrue(file.mkdirs());
		assertErrorAndStays();
	}

	@Test
	public void serverErrorShowsToastAndStays() throws Exception {
		serve(exchange -> {
			// Status 500 with length -1 sends no body at all.
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		assertErrorAndStays();
	}

	private StartActivity startWithoutNetwork() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is what GOSTApp.isNetworkAvailable reads as offline; idling the
		// looper then lets the dialog be shown.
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
