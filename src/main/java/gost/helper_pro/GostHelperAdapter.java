/*
 * Backs a list of page images with the url array it is given, which it keeps by reference;
 * getCount, getItem and getItemId read that array by position, and getView fills one row from it.
 */
package gost.helper_pro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One row per page image url; each row is an image_list view loaded by ImageLoader.
 */
public class GostHelperAdapter extends BaseAdapter {

	private Context context;
	private String[] urls;

	public GostHelperAdapter(Context context, String[] urls) {
		this.context = context;
		this.urls = urls;
	}

	public int getCount() {
		return urls.length;
	}

	public Object getItem(int position) {
		return urls[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused and only gets the new url from the shared ImageLoader; a null
		// one is inflated from image_list without attaching it to the parent, as a list needs.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null)
			imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.image_list, parent, false);
		ImageLoader.getInstance().displayImage(urls[position], imageView);
		return imageView;
	}
}
