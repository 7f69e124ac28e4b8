package cn.daltevex.lib.loader;

/**
 * Runs on the handler thread. It shows the fail image, when one is set, before reporting msg.
 */
class FailureNotifier implements  Runnable {

    final BitmapLoadTask task;
    private final String msg;

    FailureNotifier(BitmapLoadTask task , String msg){
        this.task = task;
        this.msg = msg;
    }

    @Override
    public void run() {

        if(task.options.hasFailImage()){
            task.imageView.setImageResource(task.options.getFailImageRes());
        }
        if(task.listener != null)
        task.listener.onLoadingFailed(task.uri , task.imageView , msg);
    }
}
