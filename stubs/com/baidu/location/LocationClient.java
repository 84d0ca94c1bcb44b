/* Stand-in for the Baidu location SDK (com.baidu.location), which is not served: only the members this app calls. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each start() delivers one fix to the registered listeners on the main thread, FIX_DELAY_MS later (a fix
 * takes a moment, as on a device). The fix comes from
 * the system property standin.location = "lat,lng[,city]" (the city also serves as the address);
 * without it the listeners get a BDLocation of type TypeServerError (no fix).
 */
public class LocationClient {

    public static final String LOCATION_PROPERTY = "standin.location";
    private static final long FIX_DELAY_MS = 500;

    private final List<BDLocationListener> mListeners = new CopyOnWriteArrayList<>();
    private volatile boolean mStarted;

    public LocationClient(Context context) {
    }

    /** The fix does not depend on the option. */
    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mStarted) {
                    return;
                }
                BDLocation location = currentLocation();
                for (BDLocationListener listener : mListeners) {
                    listener.onReceiveLocation(location);
                }
            }
        }, FIX_DELAY_MS);
    }

    public void stop() {
        mStarted = false;
    }

    private static BDLocation currentLocation() {
        String setting = System.getProperty(LOCATION_PROPERTY);
        if (setting != null) {
            String[] parts = setting.split(",", 3);
            try {
                if (parts.length >= 2) {
                    String city = parts.length == 3 ? parts[2].trim() : null;
                    return new BDLocation(BDLocation.TypeNetWorkLocation, Double.parseDouble(parts[0].trim()),
                            Double.parseDouble(parts[1].trim()), city, city);
                }
            } catch (NumberFormatException ignored) {
                // falls through to "no fix"
            }
        }
        return new BDLocation(BDLocation.TypeServerError, 0, 0, null, null);
    }
}
