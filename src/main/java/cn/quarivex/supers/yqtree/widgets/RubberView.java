/*
 * Scratch-card mask: a 200 x 300 dp bitmap filled with the card_bg image is erased along the
 * user's finger, and a background thread reports how much has been erased. Touch events build a
 * path; onDraw paints that path onto the bitmap with a CLEAR brush, making those pixels
 * transparent, then draws the bitmap on the view. When a stroke ends needsCalc is set, and
 * WipeProgressRunnable counts transparent pixels and posts the percentage through
 * WipeProgressHandler to the OnWipeListener. The thread polls while running is true and stops
 * after the view is detached.
 */
package cn.quarivex.supers.yqtree.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.daltevex.lib.util.AndroidUtils;
import cn.daltevex.lib.util.BitmapUtils;
import cn.daltevex.lib.util.LogUtils;
import cn.quarivex.supers.R;

/**
 * RubberView used for Rubber Mask Layer
 */
@SuppressLint("HandlerLeak")
public class RubberView extends ImageView {
	/**
	 * Brush width in pixels, 50 by default; setStrokeWidth updates it and the brush together.
	 */
	private int strokeWidth;//used for brush width
    private float lastX, lastY;//last touch position
    private Path path;
    private Paint strokePaint, bitmapPaint;
    private Canvas canvas;
    /** used for view's width */
    int viewWidth;
    /** used for view's height*/
    int viewHeight;
    /** set when the wiped area needs recalculating */
    boolean needsCalc;
    /** control thread cancel */
    boolean running;
    Bitmap bitmap;
    /**
     * Pixel buffer for the count, allocated by the calculating thread on first use and reused
     * afterwards.
     */
    int[] pixels;
    Handler handler;
    /** color of the mask */
    private int maskColor;
    private Thread thread;
    OnWipeListener wipeListener;
    private Runnable calcRunnable = new WipeProgressRunnable(this);

    public RubberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Created before init starts the thread, so the first result can be posted; it belongs to
        // the constructing thread's looper.
        handler = new WipeProgressHandler(this);
        init(context);
    }

    /**
     * init view and paint brush
     */
    private final void init(Context context) {
        strokeWidth = 50;
        maskColor = 0xffd6d6d6;
        path = new Path();
        bitmapPaint = new Paint();
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        // CLEAR makes every pixel under the stroke fully transparent, which the pixel count treats
        // as wiped.
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(strokeWidth);
        bitmap = Bitmap.createBitmap(AndroidUtils.dpToPx(context,200.0F),AndroidUtils.dpToPx(context,300.0F), Bitmap.Config.ARGB_4444);
        canvas = new Canvas(bitmap);

        Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.card_bg);
       	b = BitmapUtils.scaleBitmap(b,bitmap.getWidth(),bitmap.getHeight());
        Matrix matrix = new Matrix();
        canvas.drawBitmap(b,matrix,null);
        running = true;
        thread = new Thread(calcRunnable);
        thread.start();
    }

    /**
     * start stroke: path.moveTo(x,y), record it
     * @param event
     */
    private void startStroke(MotionEvent event) {
        // Clearing needsCalc drops a count the thread has not yet taken; the end of this stroke
        // sets it again.
        needsCalc = false;
        // Earlier strokes are already erased into the bitmap, so the path only holds the current
        // one.
        path.reset();
        float x = event.getX(), y = event.getY();
        lastX = x;
        lastY = y;
        path.moveTo(x, y);
    }

    /**
     * middle stroke: path.quadTo(...), record it
     * @param event
     * @return
     */
    private boolean moveStroke(MotionEvent event) {
    	boolean result = false;
        needsCalc = false;
        float touchX = event.getX(), touchY = event.getY();
        float lX = lastX, lY = lastY;
        //used to let mask more smoothing
        float cX = (touchX+lX)/2;
        float cY = (touchY+lY)/2;
        float moveDx = Math.abs(touchX-lX);
        float moveDy = Math.abs(touchY-lY);
        // Moves under 1 px on both axes are ignored and return false, so no redraw happens.
        // Otherwise the curve ends at the touch with its control point halfway from the last
        // point, e.g. from (10,10) to (20,30) the control point is (15,20).
        if(moveDx >= 1 || moveDy >= 1){
            path.quadTo(cX, cY, touchX, touchY);
            lastX = touchX;
            lastY = touchY;
            result = true;
        }
        LogUtils.debug("t4.4","----------------->touchMove:"+lastX+"\t"+lastY);
        return result;
    }

    /**
     * end stroke: mark the wiped area for recalculation
     * @param event
     */
    private void endStroke(MotionEvent event) {
        needsCalc = true;
        running = true;
    }
    /**
     * reset canvas.
     */
    public void resetCanvas(){
        // Resets the path so the next draw does not erase along it again, then paints the scaled
        // card_bg image over the bitmap, covering erased areas.
        path.reset();
        Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.card_bg);
        b = BitmapUtils.scaleBitmap(b,bitmap.getWidth(),bitmap.getHeight());
        Matrix matrix = new Matrix();
        canvas.drawBitmap(b,matrix,null);
        invalidate();
    }
    @Override
    /**
     * release the thread
     */
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        running = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is burned into the bitmap on every draw, so erasing shows up only when the view
        // is invalidated.
        this.canvas.drawPath(path, strokePaint);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
    }

    @Override
    /**
     * reset the view, get the width and height
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = View.MeasureSpec.getSize(widthMeasureSpec),h = View.MeasureSpec.getSize(heightMeasureSpec);
        // Zero sizes are ignored, keeping the last real size for the pixel count.
        if (w > 0 && h > 0) {
            viewWidth = w;
            viewHeight = h;
        }
    }

    @Override
    /**
     * when touch it, refresh canvas
     */
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true,refresh = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startStroke(event);
                refresh = false;
                break;
            case MotionEvent.ACTION_MOVE:
                refresh = moveStroke(event);
                break;
            case MotionEvent.ACTION_UP:
                endStroke(event);
                refresh = false;
                break;
            default:
                result = false;
        }
        if (refresh) {
            this.invalidate();//this code can refresh the canvas
        }
        // Down, move and up are consumed; other actions go to the ImageView handling.
        return result ? result : super.onTouchEvent(event);//unhandled actions go to the default handling
    }
    
    public void setMaskColor(int color) {
        resetCanvas();
    }

    public void setOnWipeListener(OnWipeListener listener){
        this.wipeListener = listener;
    }

    public void setStrokeWidth(int width) {
        strokePaint.setStrokeWidth(strokeWidth = width);
    }
}
