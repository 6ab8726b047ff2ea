/*
 * Reports whether the active network is both connected and validated, and publishes each refreshed
 * result through a LiveData flag.
 */
package com.sc.idv.network.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.lifecycle.MutableLiveData
import strings.StringTable

class ConnectivityMonitor(
    private val context: Context
) {

    /**
     * Looked up once at construction by a string-table service name, then cast.
     */
    private val connectivityManager =
        context.getSystemService(StringTable.get(3678)) as ConnectivityManager

    /**
     * Starts as true, so observers see "connected" until the first refresh runs.
     */
    val connectivityState = MutableLiveData<Boolean>(true)

    fun refreshConnectivity(): Boolean {
        val isConnected = hasInternetConnection()
        // Setting value this way must happen on the main thread, or LiveData throws.
        connectivityState.value = isConnected
        return isConnected
    }

    fun hasInternetConnection(): Boolean {
        val network = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(network)
        val networkInfo = connectivityManager.activeNetworkInfo

        // Null capabilities are not equal to true, so they count as no internet.
        val hasInternet =
            capabilities?.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_VALIDATED
            ) == true

        val isConnected =
            networkInfo?.isConnected == true

        // Both checks must pass: a network that is connected but not validated returns false.
        return hasInternet && isConnected
    }
}
