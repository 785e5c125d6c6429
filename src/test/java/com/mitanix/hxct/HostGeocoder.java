/*
 * A Robolectric shadow for Geocoder, used by tests that list it in @Config. locate stores one
 * address and gives the GPS provider a last known location. Every reverse lookup then answers with
 * that single address, whatever the coordinates or limit.
 */
package com.mitanix.hxct;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The host's geocoder under Robolectric: answers every location with the address last given */
@Implements(Geocoder.class)
public class HostGeocoder {
    /**
     * Before any call to locate this is null, so a lookup then answers with a one-element list
     * holding null.
     */
    private static Address address;

    /** Gives the device a last known location, which the geocoder names province and city */
    static void locate(String province, String city) {
        address = new Address(Locale.CHINA);
        address.setAdminArea(province);
        address.setLocality(city);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The location carries no coordinates. That is enough because the shadowed lookup ignores
        // them.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, new Location(LocationManager.GPS_PROVIDER));
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int max) {
        return Collections.singletonList(address);
    }
}
