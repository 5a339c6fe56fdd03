package gost.helper_pro;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;

import docserver.StubServer;
import gost.helper_pro.db.MySQLiteHelper;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs the app under Robolectric; starts the server stand-in when a test asks for it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	private StubServer server;

	protected void startServer() throws Exception {
		server = new StubServer(0, new File(StubServer.DATA));
		proxyTo(server.port());
	}

	/** Points the app's HTTP requests at 127.0.0.1:port; tearDown clears it. */
	protected static void proxyTo(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	@After
	public void tearDown() {
		ImageLoader.getInstance().destroy();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		if (server != null)
			server.stop();
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Creates the app's database with its tables and puts the rows (column, value, ...) into table. */
	protected static void insert(String table, String[]... rows) {
		SQLiteDatabase db = new MySQLiteHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		for (String[] row : rows) {
			ContentValues cv = new ContentValues();
			for (int i = 0; i < row.length; i += 2)
				cv.put(row[i], row[i + 1]);
			db.insert(table, null, cv);
		}
		db.close();
	}
}
