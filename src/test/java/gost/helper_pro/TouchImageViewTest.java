/*
 * Calls TouchImageView.setScaleFactor directly, first with no drawable, where it must return false
 * and keep the scale at 1, then on a 10 by 10 bitmap.
 */
package gost.helper_pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import gost.helper_pro.view.TouchImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class TouchImageViewTest extends AppTest {

	@Test
	public void scaleStaysBetweenOneAndMaxZoom() {
		TouchImageView view = new TouchImageView(RuntimeEnvironment.getApplication(), null);
		view.setMaxZoom(3f);
		assertFalse(view.setScaleFactor(2f));
		assertEquals(1f, view.getSaveScale(), 0f);
		view.setImageBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		float[] factors = { 2f, 2f, 2f, .5f, .5f, .5f };
		// Each factor multiplies the kept scale, clamped to 1 and 3: 2, then 4 clamped to 3, 6
		// clamped to 3, then 1.5, 0.75 raised to 1, and 0.5 raised to 1.
		float[] scales = { 2f, 3f, 3f, 1.5f, 1f, 1f };
		for (int i = 0; i < factors.length; i++) {
			assertTrue(view.setScaleFactor(factors[i]));
			assertEquals(scales[i], view.getSaveScale(), 0f);
		}
	}
}
