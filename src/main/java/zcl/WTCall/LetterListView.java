/*
 * Draws 27 index labels in equal-height slots down the view. A touch maps its y position to a slot
 * and notifies the listener only when the slot changes; lifting or cancelling the touch clears the
 * remembered slot, so the next touch reports even the same letter again.
 */
package zcl.WTCall;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter bar beside the contacts list: "#" and "A".."Z" top to bottom. Touching it tells the
 * listener which letter is under the finger.
 */
public class LetterListView extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String[] letters = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

	/**
	 * Index of the last reported letter, or -1 when no touch is in progress.
	 */
	private int choose = -1;

	private Paint paint = new Paint();

	public LetterListView(Context context) {
		super(context);
	}

	public LetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		// Integer division: a 550 px view gives 20 px slots with 10 px left over below "Z", and 16
		// px text.
		int singleHeight = getHeight() / letters.length;
		paint.setAntiAlias(true);
		paint.setTextSize(singleHeight * 0.8f);
		paint.setColor(Color.DKGRAY);
		for (int i = 0; i < letters.length; i++) {
			float x = width / 2 - paint.measureText(letters[i]) / 2;
			// y is the text baseline, which sits at the bottom of slot i.
			float y = singleHeight * (i + 1);
			canvas.drawText(letters[i], x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Scales by the full height rather than singleHeight: y=100 in a 540 px view gives
		// 100/540*27 = 5.0, slot 5, "E"; a y at or past the bottom fails the bounds check below
		// and reports nothing.
		int c = (int) (event.getY() / getHeight() * letters.length);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			return true;
		}
		if (c != choose && c >= 0 && c < letters.length) {
			choose = c;
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(letters[c]);
			}
		}
		return true;
	}
}
