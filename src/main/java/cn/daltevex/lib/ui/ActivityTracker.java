package cn.daltevex.lib.ui;

import java.util.Stack;

import android.app.Activity;
import android.content.Context;

/**
 * Keeps the activities that are alive, the newest on top, so that code without a Context can reach
 * the current one, and the app can be closed as a whole.
 */
public class ActivityTracker {

	/**
	 * Created on first use by getInstance and static, so it lasts as long as the process.
	 */
	private static ActivityTracker instance;

	private final Stack<Activity> activities = new Stack<Activity>();

	public static synchronized ActivityTracker getInstance() {
		if (instance == null) {
			instance = new ActivityTracker();
		}
		return instance;
	}

	public void register(Activity activity) {
		// Removing first keeps each activity in the stack at most once, so registering it again
		// moves it to the top.
		activities.remove(activity);
		activities.push(activity);
	}

	public void unregister(Activity activity) {
		activities.remove(activity);
	}

	public Activity getCurrentActivity() {
		// Null when no activity is registered.
		return activities.isEmpty() ? null : activities.peek();
	}

	/**
	 * Finishes every activity, then ends the process.
	 */
	public void exitApp(Context context) {
		// Pops newest first, so activities are finished from the top down.
		while (!activities.isEmpty()) {
			activities.pop().finish();
		}
		// Ends the process as soon as the finish calls are issued, without waiting for them to
		// complete.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
