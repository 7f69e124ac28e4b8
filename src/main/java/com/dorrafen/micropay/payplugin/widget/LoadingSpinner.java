/*
 * An ImageView that turns its image by angleStep degrees every frameDelay milliseconds while
 * running, by reposting one Runnable through the view's message queue.
 */
package com.dorrafen.micropay.payplugin.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.dorrafen.micropay.payplugin.resource.DrawableLoader;

public final class LoadingSpinner extends ImageView {

  int currentAngle = 0;

  int angleStep = 60;

  int frameDelay = 150;

  boolean running;

  Matrix rotationMatrix;

  public LoadingSpinner(final Context context) {
    super(context);

    setScaleType(ImageView.ScaleType.MATRIX);
    setImageDrawable(DrawableLoader.loadAssetDrawable("yjf_loading_01.png"));
  }

  public void start() {
    // The flag keeps a second start from queuing a second rotation chain.
    if (!running) {
      running = true;
      postDelayed(rotateTask, frameDelay);
    }
  }

  public void stop() {
    running = false;
    removeCallbacks(rotateTask);
  }

  Runnable rotateTask = new Runnable() {

    public void run() {
      if (running) {
        currentAngle += angleStep;
        // With 60-degree steps the angle runs 60, 120 and so on up to 300, then 360 wraps to 0,
        // giving a full turn every six frames, or 900 ms.
        currentAngle %= 360;

        rotationMatrix = new Matrix(getImageMatrix());
        // setRotate replaces the copied matrix, so each frame sets an absolute angle about the
        // view centre.
        rotationMatrix.setRotate(currentAngle, getWidth() / 2, getHeight() / 2);
        setImageMatrix(rotationMatrix);

        postDelayed(rotateTask, frameDelay);
      }
    }
  };
}
