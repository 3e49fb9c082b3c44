package com.x8k.framework.controls;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Simple colour picker dialog built entirely in code.
 * The colour field is a horizontal hue strip: hue = 360 * x / width,
 * full saturation; the upper half has value 1, the lower half value 0.5.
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
		int pad = (int) (10 * density);

		LinearLayout root = new LinearLayout(ctx);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);

		ColorFieldView field = new ColorFieldView(ctx, this);
		field.setTag("colorField");
		root.addView(field, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (120 * density)));

		mPreview = new View(ctx);
		mPreview.setTag("colorPreview");
		mPreview.setBackgroundColor(mSelectedColor);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density));
		lp.topMargin = pad;
		root.addView(mPreview, lp);

		Button ok = new Button(ctx);
		ok.setTag("ok");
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

		/** Deterministic mapping from a point in a w x h field to a colour. */
		private static int colorAt(float x, float y, int w, int h) {
			float fx = w > 0 ? Math.max(0f, Math.min(1f, x / w)) : 0f;
			float value = y < h / 2f ? 1f : 0.5f;
			float hue = (fx * 360f) % 360f;
			float c = value;
			float hp = hue / 60f;
			float xc = c * (1 - Math.abs(hp % 2 - 1));
			float r, g, b;
			if (hp < 1) { r = c; g = xc; b = 0; }
			else if (hp < 2) { r = xc; g = c; b = 0; }
			else if (hp < 3) { r = 0; g = c; b = xc; }
			else if (hp < 4) { r = 0; g = xc; b = c; }
			else if (hp < 5) { r = xc; g = 0; b = c; }
			else { r = c; g = 0; b = xc; }
			return 0xFF000000 | (Math.round(r * 255) << 16)
					| (Math.round(g * 255) << 8) | Math.round(b * 255);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			int w = getWidth();
			int h = getHeight();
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
			return true;
		}
	}
}
