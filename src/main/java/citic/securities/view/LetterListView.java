/*
 * Vertical index bar showing # and A to Z. A touch's y position is mapped to a letter slot, and
 * the listener is told whenever the slot changes. The chosen letter is highlighted until the
 * finger lifts. The background switches to a gray color while touching and back to transparent
 * afterwards.
 */
package citic.securities.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import citic.securities.activity.R;

public class LetterListView extends View {
	
    private LinkClickListener linkclickListener;
    private boolean touching = false;
    private static final String[] letters = { "#", "A", "B", "C", "D", "E",
            "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
            "S", "T", "U", "V", "W", "X", "Y", "Z" };
    

    /**
     * -1 means no letter is selected.
     */
    private int selectedIndex = -1;

    private Paint paint = new Paint();

    public LetterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LetterListView(Context context) {
        super(context);
    }

    /**
     * 
     * @param l Sidebar listener
     */
    public void setOnLetterChangedListener(LinkClickListener l) {
        this.linkclickListener = l;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();// 点击y坐标
        final int oldSelected = selectedIndex;
        final LinkClickListener listener = linkclickListener;
        // Truncates the touch's share of the height to a slot: with height 540, y 100 gives
        // 100/540 times 27, which is 5, so E.
        final int c = (int) (y / getHeight() * letters.length);// 点击y坐标所占总高度的比例*letters数组的长度就等于点击letters中的个数.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            	setBackgroundColor(getResources().getColor(R.color.graywhite30));
            	touching = true;
                // Comparing with the last slot fires the listener once per letter while the finger
                // stays inside it.
                if (oldSelected != c && listener != null) {
                    // Only indexes 0 to letters.length - 1 are reported, so out-of-range drags do
                    // nothing.
                    if (c >= 0 && c < letters.length) {
                        listener.onLinkClicked(letters[c]);
                        selectedIndex = c;
                        invalidate();
                    }
                }
                

                break;

            // Dragging across the bar reports each new letter reached, with the same range check
            // as on down.
            case MotionEvent.ACTION_MOVE:
                if (oldSelected != c && listener != null) {
                    if (c >= 0 && c < letters.length) {
                        listener.onLinkClicked(letters[c]);
                        selectedIndex = c;
                        invalidate();
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            	
            	setBackgroundColor(getResources().getColor(R.color.transparent));
            	touching = false;
                // Clearing the slot lets the next touch on the same letter fire again.
                selectedIndex = -1;
                invalidate();
                break;
        }
        // Returning true for every action keeps this view receiving the rest of the gesture.
        return true;
    }

    /**
     * Draw letters
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(touching){
        	canvas.drawColor(Color.parseColor("#00000000"));
        }
        int height = getHeight();// get height
        int width = getWidth(); // get width
        // Integer division: height 540 gives 20 pixels per letter, and any remainder is left blank
        // at the bottom.
        int singleHeight = height / letters.length; // Calculate the height of each font

        for (int i = 0; i < letters.length; i++) {
            paint.setColor(Color.BLACK);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(20);
            // 选中的状态
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);
            }
            // Centers each letter horizontally; the baseline sits at the bottom of its slot, so
            // letter i lands at singleHeight times (i + 1).
            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], xPos, yPos, paint);
            // Reset clears the highlight color and fake bold so the next letter starts from the
            // defaults set again at the top of the loop.
            paint.reset();
        }

    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

}
