// Stand-in for the AMap location SDK's AMapLocationClient, with no map service: startLocation
// delivers one fix on the main thread. It is the device's newest last known position (any
// provider) with province / city / district from Android's Geocoder; without a position or an
// address, the province is the country of the device's locale and city and district are empty.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        final AMapLocation location = locate();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onLocationChanged(location);
            }
        });
    }

    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        Location last = null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : manager.getProviders(false)) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (last == null || fix.getTime() > last.getTime())) last = fix;
            }
        } catch (SecurityException e) {
            last = null; // no location permission
        }
        AMapLocation location = new AMapLocation("region");
        Locale locale = Locale.getDefault();
        location.setPlace(AMapLocation.LOCATION_TYPE_REGION, locale.getDisplayCountry(), "", "");
        if (last == null) return location;
        location.set(last);
        location.setPlace(AMapLocation.LOCATION_TYPE_LAST_KNOWN, locale.getDisplayCountry(), "", "");
        try {
            List<Address> found = Geocoder.isPresent() ? new Geocoder(context, locale).getFromLocation(last.getLatitude(), last.getLongitude(), 1) : null;
            if (found != null && !found.isEmpty()) {
                Address address = found.get(0);
                location.setPlace(AMapLocation.LOCATION_TYPE_LAST_KNOWN, address.getAdminArea(), address.getLocality(), address.getSubLocality());
            }
        } catch (Exception e) {
            e.printStackTrace(); // no address: keep the region names
        }
        return location;
    }
}
