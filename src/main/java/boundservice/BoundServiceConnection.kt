/*
 * Lets a caller wait for a bind result: the latch opens when the service connects, storing its
 * binder, or on a null binding.
 */
package boundservice

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import java.util.concurrent.CountDownLatch

internal class BoundServiceConnection : ServiceConnection {
  val connectedLatch: CountDownLatch = CountDownLatch(1)
  var binder: IBinder? = null

  override fun onServiceConnected(name: ComponentName, serviceBinder: IBinder) {
    binder = serviceBinder
    connectedLatch.countDown()
  }

  override fun onServiceDisconnected(name: ComponentName) {}

  override fun onNullBinding(name: ComponentName) {
    // Also released here, so a waiter wakes with binder still null.
    connectedLatch.countDown()
  }
}
