/*
 * A dialog whose layout is built in code: a drawn hue strip, a preview swatch and an OK button.
 * The inner field view turns each touch into a color and passes it to the dialog's select, which
 * updates mSelectedColor and the preview. The listener is called only from the OK button, with the
 * last selected color, and then the dialog closes. Closing it any other way reports nothing.
 */
package com.x8k.framework.controls;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 颜色选择对话框: 在色带上点选颜色, 按"确定"后交给 OnColorChangedListener.
 */
public class ColorPickerDialog extends Dialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	private final OnColorChangedListener mListener;
	private final String mTitle;
	private int mSelectedColor;
	private View mPreview;

	public ColorPickerDialog(Context context, int initialColor, String title,
			OnColorChangedListener listener) {
		super(context);
		mListener = listener;
		mTitle = title;
		mSelectedColor = initialColor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(mTitle);
		Context ctx = getContext();
		float density = ctx.getResources().getDisplayMetrics().density;
		// Sizes are in dp and converted with the screen density. For example, 10 dp at density 2
		// gives 20 px.
		int pad = (int) (10 * density);

		LinearLayout root = new LinearLayout(ctx);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);

		ColorFieldView field = new ColorFieldView(ctx, this);
		root.addView(field, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (120 * density)));

		mPreview = new View(ctx);
		// Shows initialColor until the first touch.
		mPreview.setBackgroundColor(mSelectedColor);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density));
		lp.topMargin = pad;
		root.addView(mPreview, lp);

		Button ok = new Button(ctx);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.colorChanged(mSelectedColor);
				}
				dismiss();
			}
		});
		root.addView(ok, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(root);
	}

	private void select(int color) {
		mSelectedColor = color;
		// Guards calls made before onCreate has created the preview.
		if (mPreview != null) {
			mPreview.setBackgroundColor(color);
		}
	}

	private static class ColorFieldView extends View {
		private final ColorPickerDialog mDialog;
		private final Paint mPaint = new Paint();

		ColorFieldView(Context context, ColorPickerDialog dialog) {
			super(context);
			mDialog = dialog;
		}

		/** Hue runs along x at full saturation; the upper half is bright, the lower half dark. */
		private static int colorAt(float x, float y, int w, int h) {
			// x is clamped to 0..1 of the width, so a drag past either edge keeps the edge hue.
			// The % 360 turns the right edge back to hue 0. Example: x=50 on w=200 gives fx 0.25
			// and hue 90. w of 0 gives hue 0.
			float fx = w > 0 ? Math.max(0f, Math.min(1f, x / w)) : 0f;
			return Color.HSVToColor(new float[] { (fx * 360f) % 360f, 1f, y < h / 2f ? 1f : 0.5f });
		}

		@Override
		protected void onDraw(Canvas canvas) {
			int w = getWidth();
			int h = getHeight();
			// Draws one-pixel columns. Passing y=0 and y=h selects the bright and dark value for
			// the top and bottom halves.
			for (int x = 0; x < w; x++) {
				mPaint.setColor(colorAt(x, 0, w, h));
				canvas.drawRect(x, 0, x + 1, h / 2f, mPaint);
				mPaint.setColor(colorAt(x, h, w, h));
				canvas.drawRect(x, h / 2f, x + 1, h, mPaint);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			int action = event.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE
					|| action == MotionEvent.ACTION_UP) {
				mDialog.select(colorAt(event.getX(), event.getY(), getWidth(), getHeight()));
				invalidate();
			}
			// Claiming every event keeps the rest of the gesture coming, so MOVE and UP also
			// update the color.
			return true;
		}
	}
}
