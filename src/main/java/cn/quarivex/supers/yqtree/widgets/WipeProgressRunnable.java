/*
 * Background loop for the rubber view: every 100 ms it checks needsCalc, and after a finished
 * stroke counts fully transparent pixels in the mask bitmap and posts their share as a percentage.
 */
package cn.quarivex.supers.yqtree.widgets;

import android.graphics.Bitmap;
import android.os.Message;
import android.os.SystemClock;

class WipeProgressRunnable implements Runnable {
    final RubberView view;
    WipeProgressRunnable(RubberView view){
        this.view = view;
    }
    @Override
    public void run() {
        while (view.running) {
            SystemClock.sleep(100);
            if (!view.needsCalc) continue;
            // Cleared before counting, so a stroke ending during the count sets it again and
            // triggers another pass.
            view.needsCalc = false;
            // Uses the measured view size limited to the bitmap, which is 200x300 dp. getPixels
            // requires w and h to fit inside the bitmap.
            Bitmap bm = view.bitmap;
            int w = Math.min(view.viewWidth, bm.getWidth());
            int h = Math.min(view.viewHeight, bm.getHeight());
            float size = w * h, hasClean = 0;
            if(view.pixels == null)
            	view.pixels = new int[w * h];
            bm.getPixels(view.pixels, 0, w, 0, 0, w, h);
            int delta = 0;
            for (int i = 0; i < w; i++) {
                for (int j = 0; j < h; j++) {
                    int index = j * w + i;
                    int color = view.pixels[index];
                    //fully transparent pixels are wiped
                    if (color == 0) hasClean++;
                }
            }
            
            if (hasClean > 0 && size > 0) {
            	// The percent is truncated: 60000 transparent pixels of 240000 gives 25, and 59999
            	// gives 24. Nothing is posted while no pixel is cleared.
            	delta = (int) (hasClean * 100 / size);
            	Message m = view.handler.obtainMessage();
                m.what = 1;
                m.arg1 = delta;
                view.handler.sendMessage(m);
            }
        }
    }
}
