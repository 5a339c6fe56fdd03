package gost.helper_pro;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import gost.helper_pro.api.API;

/**
 * Prepares what the screens share: the HTTP client, the image loader and a handler on the main
 * thread for network callbacks.
 */
public class GOSTApp extends Application {

	public static Handler appHandler;

	@Override
	public void onCreate() {
		super.onCreate();
		appHandler = new Handler(Looper.getMainLooper());
		API.init();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
