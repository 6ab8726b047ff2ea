/*
 * Reads the device's last known location once and passes it to a callback as strings, using preset
 * defaults when no location is available. The callback runs exactly once on every path,
 * synchronously on the calling thread. It runs early when neither location permission is granted,
 * and otherwise after the lookup, even if the lookup threw.
 */
package app.bio

import android.app.Activity
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import androidx.core.content.ContextCompat
import strings.StringTable
import java.util.concurrent.TimeUnit

class LocationProvider {

    fun requestLocation(
        activity: Activity,
        locationCallback: (LocationResult) -> Unit) {
        var longitude: String = StringTable.get(38907)
        var latitude: String = StringTable.get(38908)

        // Either permission is enough, because the early exit happens only when both checks fail.
        if (ContextCompat.checkSelfPermission(
                activity,
                StringTable.get(38909)) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                activity,
                StringTable.get(38910)
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            locationCallback(LocationResult(longitude, latitude))
            return
        }

        try {
            val mLocationManager: LocationManager = activity.getSystemService(StringTable.get(38911)) as LocationManager
            // updates are ignored; only the last known location is read below
            val listener = LocationListener { }
            // Registers a no-op listener with a 5 s and 10 m threshold and removes it right after
            // the read. The calling thread needs a Looper, otherwise this call throws and the
            // defaults are returned.
            mLocationManager.requestLocationUpdates(
                StringTable.get(38913),
                TimeUnit.SECONDS.toMillis(5),
                10F,
                listener
            )
            val location: Location? = mLocationManager.getLastKnownLocation(
                StringTable.get(38914))
            mLocationManager.removeUpdates(listener)
            // A null last location, for example when no fix has been cached, keeps both default
            // values.
            if (location != null) {
                latitude = location.latitude.toString()
                longitude = location.longitude.toString()
            }
            StringBuilder()
                .append(StringTable.get(38915))
                .append(latitude)

            StringBuilder()
                .append(StringTable.get(38916))
                .append(longitude)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        locationCallback(LocationResult(longitude, latitude))
    }
}
