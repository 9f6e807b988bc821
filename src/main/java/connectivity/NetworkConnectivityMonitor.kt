// Glide's default connectivity monitor (package-private in the library) as MultiBroadcastReceiver type 1 reads it.
package connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.util.Log

class NetworkConnectivityMonitor(@JvmField val listener: Listener) {

    @JvmField
    var isConnected = false

    /** The request manager's connectivity listener: [b] is its request tracker, [c] the request manager it locks. */
    class Listener(@JvmField val b: Any, @JvmField val c: Any)

    companion object {
        @JvmStatic
        fun checkConnected(context: Context?): Boolean {
            val connectivityManager = context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo: NetworkInfo?
            try {
                networkInfo = connectivityManager.activeNetworkInfo
            } catch (e: RuntimeException) {
                // A missing permission is taken as connected, so requests are not held back.
                if (Log.isLoggable("ConnectivityMonitor", Log.WARN)) {
                    Log.w("ConnectivityMonitor", "Failed to determine connectivity status when connectivity changed", e)
                }
                return true
            }
            return networkInfo != null && networkInfo.isConnected
        }
    }
}
