/*
 * Resolves the device's last known location to a province and city. init starts a worker thread,
 * lastAddress asks each location provider in turn and geocodes the first fix it finds, and the
 * result is posted to the main looper for the callback. One lazily made instance is shared.
 * Nothing is reported when no provider has a fix or the lookup fails.
 */
package com.mitanix.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.mitanix.support.utils.XLog;

import java.util.List;
import java.util.Locale;

/** 定位: province and city of the device's last known location */
public class CityInfo {
    private static CityInfo instance;

    public static synchronized CityInfo getInstance() {
        if (instance == null) instance = new CityInfo();
        return instance;
    }

    /** Looks up off the main thread and reports (admin area, locality) on it; nothing when there is no location */
    public void init(final Context context, final LocCallBack callBack) {
        // Geocoder lookups block, so the work runs on its own thread, and each init call starts a
        // new one.
        new Thread() {
            public void run() {
                final Address address = lastAddress(context);
                if (address == null) return;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onResult(address.getAdminArea(), address.getLocality());
                    }
                });
            }
        }.start();
    }

    /** Geocoder's address of the last known location, null when there is none */
    private static Address lastAddress(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // getProviders(false) lists disabled providers too, and the first provider with a
            // cached fix is used without comparing fix times.
            for (String provider : manager.getProviders(false)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    List<Address> list = new Geocoder(context, Locale.CHINA)
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    // Only one match is asked for, and an empty or null list counts as no address.
                    return list == null || list.isEmpty() ? null : list.get(0);
                }
            }
        } catch (Exception e) { // no permission, or the geocoder failed
            XLog.i("CityInfo", "location: " + e);
        }
        return null;
    }

    public interface LocCallBack {
        void onResult(String province, String city);
    }
}
