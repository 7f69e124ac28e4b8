/*
 * Vertical letter index beside a list. onDraw spreads the letters evenly over the view and
 * highlights the selected one; onTouchEvent maps the touch height to a letter, scrolls the bound
 * ListView to that letter's indexed position and shows the letter in a popup text view through
 * posted runnables. bindActivity, setAlphaIndexer, setListView and setHight must all be called
 * before the first touch, since the touch path uses their values without null checks.
 */
package cn.quarivex.supers.yqtree.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.quarivex.supers.R;

import java.util.HashMap;

/**
 * RightBar
 * touch a letter to scroll the ListView to that section
 */
public class RightBar extends ImageButton{
    /**
     * Default entries, 29 in all; setLetters may replace them, and drawing and touch mapping both
     * divide by the current length.
     */
    private String[] letters = { "未", "A", "B", "C", "D", "E","F", "G", "H", "I", "J", "K","L", "M", "N",
                "O", "P", "Q", "R", "S", "T","U", "V", "W", "X", "Y", "Z", "#","已" };
    Paint paint = new Paint();
    boolean touching = false;
    /** index of the highlighted letter, -1 when none */
    int currentIndex = -1;
    TextView contentTextView;
    private ListView listView;
    /**
     * Maps a letter string to its Integer list position; touching a letter without a key leaves
     * the list where it is.
     */
    private HashMap alphaIndexer;
    /**
     * Height used only for touch mapping, set through setHight; drawing uses the view's own
     * height.
     */
    private float height;
    private Handler handler;
    
    public RightBar(Context context) {
        super(context);
    }

    public RightBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RightBar(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bindActivity(Activity activity){
    	contentTextView = (TextView)activity.findViewById(R.id.centent_TextV);
        contentTextView.setVisibility(View.INVISIBLE);
        handler = new Handler();
    }
    @Override
    /**
     *  draw the every item's color, size, etc.
     * @param canvas
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // With a 580 px view and 29 letters each slot is 20 px; letters are centred horizontally
        // with the baseline at the slot's bottom, so letter 2 sits at y = 60.
        int perItemHeight = height / this.letters.length;
        for (int i = 0; i < this.letters.length; i++) {
            this.paint.setColor(Color.BLACK);
            this.paint.setTextSize(20.0F);
            this.paint.setTypeface(Typeface.DEFAULT_BOLD);
            this.paint.setAntiAlias(true);
            if (i == this.currentIndex) {
                this.paint.setColor(getResources().getColor(R.color.blue));
                this.paint.setFakeBoldText(true);
            }
            float width2 = width / 2 - this.paint.measureText(this.letters[i]) / 2.0F;
            float height2 = perItemHeight * i + perItemHeight;
            canvas.drawText(this.letters[i], width2,height2, this.paint);
            // Reset drops the highlight colour and fake bold, so only the selected letter is drawn
            // blue.
            this.paint.reset();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float touchY = event.getY();
    	// With height 580 each slot is 20, so a touch at y = 65 gives index 3, the letter C.
    	int oldIndex = this.currentIndex, rightIndex = (int)(touchY / (height/letters.length));
        String touchChar="";
        if (rightIndex > -1 && rightIndex < letters.length) {
        	touchChar = letters[rightIndex];
            if (alphaIndexer.containsKey(touchChar)) {
                int headerViewsCount = (Integer) alphaIndexer.get(touchChar);
                // Header views come before the data rows, so their count is added to the indexed
                // position.
                if (listView.getHeaderViewsCount() > 0) 
                	listView.setSelectionFromTop(headerViewsCount+listView.getHeaderViewsCount(), 0);
                else 
                	listView.setSelectionFromTop(headerViewsCount, 0);
                contentTextView.setText(letters[rightIndex]);
            }
        }
        switch (action) {
        	case MotionEvent.ACTION_DOWN://press the right bar
	            touching = true;
	            if (oldIndex != rightIndex) {
	                // Only indexes above 0 update currentIndex, so the first entry is never
	                // highlighted.
	                if (rightIndex > 0 && rightIndex < letters.length) {
	                    currentIndex = rightIndex;
	                    invalidate();
	                }
	            }
				if (handler != null) {
					handler.post(new ShowLetterRunnable(this));
				}
				break;
			case MotionEvent.ACTION_MOVE://press and move the right bar
	            if (oldIndex != rightIndex) {
	                if (rightIndex > 0 && rightIndex < letters.length) {
	                    currentIndex = rightIndex;
	                    invalidate();
	                }
	            }
	            break;
			case MotionEvent.ACTION_UP://press and up the right bar
	            touching = false;
	            // Clears the highlight; the popup is hidden by a posted runnable only once
	            // bindActivity has created the handler.
	            currentIndex = -1;
				if (handler != null) {
					handler.post(new HideLetterRunnable(this));
				}
				break;
			default:
				break;
        }
        return super.onTouchEvent(event);
    }

    public void setAlphaIndexer(HashMap alphaIndexer) {
        this.alphaIndexer = alphaIndexer;
    }

    public void setHight(float height) {
        this.height = height;
    }

    public void setLetters(String[] letters) {
        this.letters = letters;
    }
    
    public void setListView(ListView listView) {
        this.listView = listView;
    }
}
