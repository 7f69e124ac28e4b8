// Stand-in for the Baidu location SDK (not on any registry; this machine has no positioning device).
// The place comes from the setting supers.location ("province/city"); without it a fix has no city.
// Once started, a fix is delivered on the main thread every scan span and on each requestLocation.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable scan = new Runnable() {
        public void run() {
            deliver();
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setAK(String key) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        handler.postDelayed(scan, Math.max(option.scanSpan, 0));
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(scan);
    }

    /**
     * Only 0 or 1 comes back here. The real client also has codes for other failures, such as
     * requests made too often.
     */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.post(new Runnable() {
            public void run() {
                deliver();
            }
        });
        return 0;
    }

    private void deliver() {
        if (!started) {
            return;
        }
        String[] place = System.getProperty("supers.location", "").split("/", 2);
        BDLocation location = new BDLocation(place[0].isEmpty() ? null : place[0], place.length > 1 ? place[1] : null);
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
