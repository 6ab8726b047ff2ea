/*
 * Gathers time zone, device brand and last known location into one shared parameter map, which
 * other collectors read through ParamSource. The constructor fills the map once, in this order:
 * time zone, brand, then location. Location is read only when both permissions are granted. The
 * object then registers itself for updates, so each later onLocationChanged overwrites the
 * coordinate entries in the same map.
 */
package telemetry;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import app.device.HardwareInfo;
import strings.StringTable;

public class EnvironmentCollector implements ParamSource, LocationListener {
    /**
     * getParams returns this same map, so readers see later location updates; a HashMap keeps no
     * key order.
     */
    public Map params = new HashMap();

    public EnvironmentCollector(Context context) {
        addTimeZone();
        addDeviceId();
        addLocation(context);
    }

    @Override
    public Map getParams() {
        return this.params;
    }

    /**
     * Returns false at the first permission that is not granted, so true needs every listed
     * permission.
     */
    public final boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            // An empty list passes.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The key is added only when the brand is non-empty, so it is absent otherwise.
     */
    public final void addDeviceId() {
        String brand = HardwareInfo.getBrand();
        if (!TextUtils.isEmpty(brand)) {
            this.params.put(StringTable.get(39200), brand);
        }
    }

    public final void addLocation(Context context) {
        String fallbackProvider = StringTable.get(39201);
        String primaryProvider = StringTable.get(39202);
        Location lastKnownLocation = null;
        try {
            if (hasPermissions(context, StringTable.get(39203), StringTable.get(39204))) {
                LocationManager lm = (LocationManager) context.getSystemService(StringTable.get(39205));
                if (lm.isProviderEnabled(primaryProvider)) {
                    lastKnownLocation = lm.getLastKnownLocation(primaryProvider);
                }
                // Falls back to the second provider when the first gives no location.
                if (lastKnownLocation == null && lm.getAllProviders().contains(fallbackProvider)) {
                    lastKnownLocation = lm.getLastKnownLocation(fallbackProvider);
                }
                // Asks for updates every 1000 ms with a 0 distance threshold, delivered to this
                // instance; this happens even when no last known location was found.
                lm.requestLocationUpdates(StringTable.get(39206), 1000, 0.0f, this);
                // A null location adds nothing, so the coordinate keys stay unset until a later
                // update arrives.
                addCoordinates(lastKnownLocation);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Any failure while reading the default zone is swallowed, leaving the key unset.
     */
    public final void addTimeZone() {
        try {
            this.params.put(StringTable.get(39207), TimeZone.getDefault().getID());
        } catch (Throwable unused) {
        }
    }

    public final void addCoordinates(Location location) {
        if (location != null) {
            String suffix = StringTable.get(39208);
            // Both coordinates are stored as strings with the same suffix appended; later calls
            // replace earlier values under the same keys.
            this.params.put(StringTable.get(39209), location.getLatitude() + suffix);
            this.params.put(StringTable.get(39210), location.getLongitude() + suffix);
        }
    }

    @Override // android.location.LocationListener
    public void onLocationChanged(Location location) {
        addCoordinates(location);
    }

    @Override // android.location.LocationListener
    public void onProviderDisabled(String provider) {
    }

    @Override // android.location.LocationListener
    public void onProviderEnabled(String provider) {
    }

    @Override // android.location.LocationListener
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
