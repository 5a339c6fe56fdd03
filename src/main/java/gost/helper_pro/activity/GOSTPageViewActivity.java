/*
 * Shows one page image of a standard on its own screen with zoom buttons. The image URL arrives in
 * the "imagURL" intent extra and is loaded through Universal Image Loader once ShowImageTask
 * finishes. The zoom listeners read the image view that the task assigns, so they depend on the
 * task having run first. Button states are toggled from the view's current saved scale, with 1 and
 * 3 as the bounds.
 */
package gost.helper_pro.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ZoomControls;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import gost.helper_pro.R;
import gost.helper_pro.view.TouchImageView;

public class GOSTPageViewActivity extends Activity {

	private DisplayImageOptions options;
	
	private TouchImageView img;
	private ZoomControls zoomControls;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gost_page_view);
		
		// Falls back to the app icon for an empty or failing URL, caches on disk, scales exactly
		// and uses RGB_565, two bytes per pixel instead of four for ARGB_8888, fading in over 300
		// ms.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.icon)
		.showImageOnFail(R.drawable.icon)
		.resetViewBeforeLoading(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();
		
		zoomControls = (ZoomControls) findViewById(R.id.zoomControls);
		
		zoomControls.setOnZoomInClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (img.getSaveScale() == 3f){
					//Максимальный зум
					zoomControls.setIsZoomInEnabled(false);
					zoomControls.setIsZoomOutEnabled(true);
				}
				else if (img.getSaveScale()>1f){
					//Нельзя уменьшать меньше исходного
					zoomControls.setIsZoomOutEnabled(true);
				}
			// The boolean returned by setScaleFactor decides whether the whole control stays
			// enabled after the step.
			zoomControls.setEnabled(img.setScaleFactor(2f));
			}
		});
		zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (img.getSaveScale() == 1f){
					//Минимальный зум
					zoomControls.setIsZoomOutEnabled(false);
					zoomControls.setIsZoomInEnabled(true);
				}
				else if (img.getSaveScale() < 3f){
					//Нельзя увеличить больше 3 раз
					zoomControls.setIsZoomInEnabled(true);
				}
				zoomControls.setEnabled(img.setScaleFactor(.5f));
			}
		});
		new ShowImageTask().execute();
	}

	private class ShowImageTask extends AsyncTask <Void, Void, Void>
	{

		/**
		 * Does no background work; the task only defers the image setup to onPostExecute on the UI
		 * thread.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			String urlImage=getIntent().getStringExtra("imagURL"); 
			img = (TouchImageView) findViewById(R.id.imageView);
			ImageLoader.getInstance().displayImage(urlImage, img, options, null);
	        img.setMaxZoom(3f);
			zoomControls.setEnabled(true);
		}
		
		
	}

}
