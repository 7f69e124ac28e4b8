/*
 * Callback that ShakeDetector calls once for each detected shake.
 */
package cn.daltevex.lib.ui;

public interface ShakeListener {
    public void onShake();
}
