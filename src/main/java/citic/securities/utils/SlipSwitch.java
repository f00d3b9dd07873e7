/*
 * Custom on/off switch view drawn from three bitmaps: on background, off background and a sliding
 * thumb. setBitmaps must be called before the view is drawn, measured usefully or touched, since
 * onDraw and onTouch dereference the bitmaps. Touch events update the drag position and, on
 * release, the checked state; each event triggers a redraw, and onDraw picks the background and
 * thumb position from that state. The listener is told only when a release changes the checked
 * state.
 */
package citic.securities.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 自定义开关控件
 *
 */
public class SlipSwitch extends View implements View.OnTouchListener {

    private Bitmap onBitmap;
    private Bitmap offBitmap;
    private Bitmap thumbBitmap;

    private SwitchListener listener;

    private Rect onRect;
    private Rect offRect;

    private boolean dragging = false;
    private boolean checked = false;
    private boolean listenerSet = false;
    /**
     * Touch X coordinates in view pixels; currentX also selects the background in onDraw, even
     * after dragging ends.
     */
    private float downX, currentX;

    public SlipSwitch(Context context) {
        super(context);
        initListener();
    }

    public SlipSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener();
    }

    private void initListener() {
        setOnTouchListener(this);
    }

    public void setBitmaps(int onResID, int offResID, int thumbResID) {
        this.onBitmap = BitmapFactory.decodeResource(this.getResources(), onResID);
        this.offBitmap = BitmapFactory.decodeResource(this.getResources(), offResID);
        this.thumbBitmap = BitmapFactory.decodeResource(this.getResources(), thumbResID);
        // Thumb rectangles for the two rest positions, right-aligned for on and left-aligned for
        // off; with off width 100 and thumb width 40, onRect spans 60 to 100.
        this.onRect = new Rect((offBitmap.getWidth() - thumbBitmap.getWidth()), 0, (offBitmap.getWidth()), (thumbBitmap.getHeight()));
        this.offRect = new Rect(0, 0, thumbBitmap.getWidth(), thumbBitmap.getHeight());
    }

    public void setOnSwitchListener(SwitchListener listener) {
        this.listener = listener;
        this.listenerSet = true;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Matrix matrix = new Matrix();
        Paint paint = new Paint();

        // The background switches at half the on bitmap's width, e.g. 50 for width 100.
        if(currentX < (onBitmap.getWidth() / 2)) {
            canvas.drawBitmap(offBitmap, matrix, paint);
        } else {
            canvas.drawBitmap(onBitmap, matrix, paint);
        }

        float x;
        if(dragging) {
            // While dragging, the thumb is centred on the finger: with thumb width 40, currentX 70
            // gives x = 50.
            if (currentX > onBitmap.getWidth()) {
                x = (onBitmap.getWidth() - thumbBitmap.getWidth());
            } else {
                x = (currentX - (thumbBitmap.getWidth() / 2));
            }
        } else {
            if(checked) {
                x = (onRect.left);
            } else {
                x = (offRect.left);
            }
        }

        // Clamps x to 0 through on width minus thumb width, e.g. currentX 10 gives -10, drawn at
        // 0.
        if(x < 0) {
            x = 0;
        } else if(x > (onBitmap.getWidth() - thumbBitmap.getWidth())) {
            x = (onBitmap.getWidth() - thumbBitmap.getWidth());
        }
        canvas.drawBitmap(thumbBitmap, x, 0, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without bitmaps, no measured dimension is set here.
        if(onBitmap != null && onBitmap != null)
            setMeasuredDimension(onBitmap.getWidth(), onBitmap.getHeight());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean touchConsumed = false;

        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press outside the bitmap area is not consumed and starts no drag.
                if(event.getX() > onBitmap.getWidth() || event.getY() > onBitmap.getHeight())
                    return touchConsumed;

                dragging = true;
                downX = event.getX();
                currentX = downX;
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                boolean lastChecked = checked;
                // The release position alone decides the state: at width 100, releasing at 50 or
                // beyond turns it on.
                if(event.getX() >= (onBitmap.getWidth() / 2)) {
                    checked = true;
                } else {
                    checked = false;
                }
                // Fires only on an actual change, so releasing on the same side notifies nothing.
                if(listenerSet && lastChecked != checked) {
                    listener.onSwitchChanged(checked);
                }
                break;
            default:
                break;
        }

        invalidate();
        touchConsumed = true;
        return touchConsumed;
    }

}
