/*
 * Runnable posted to the UI Handler that tells the task's listener, when one is set, that the load
 * was cancelled.
 */
package cn.daltevex.lib.loader;

class CancelNotifier implements Runnable {

    final BitmapLoadTask task;

    CancelNotifier(BitmapLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.listener != null)
        task.listener.onLoadingCancelled(task.uri , task.imageView);
    }
}
