package gost.helper_pro.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose image is zoomed about the view's centre, between 1 and the max zoom.
 */
public class TouchImageView extends ImageView {

	private float saveScale = 1f;
	private float maxScale = 1f;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMaxZoom(float x) {
		maxScale = x;
	}

	public float getSaveScale() {
		return saveScale;
	}

	/**
	 * Multiplies the scale by f, kept between 1 and the max zoom. Returns false when no image is
	 * shown.
	 */
	public boolean setScaleFactor(float f) {
		if (getDrawable() == null)
			return false;
		float scale = Math.max(1f, Math.min(saveScale * f, maxScale));
		Matrix matrix = new Matrix(getImageMatrix());
		matrix.postScale(scale / saveScale, scale / saveScale, getWidth() / 2f, getHeight() / 2f);
		saveScale = scale;
		setScaleType(ScaleType.MATRIX);
		setImageMatrix(matrix);
		return true;
	}
}
