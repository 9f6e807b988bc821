// Stand-in for Google Pay's wallet service callbacks (play-services-wallet is not served by the registry): the binder the service answers a request through; kind 1 answers a payment data request into completionSource.
package walletclient

import android.os.Binder
import com.google.android.gms.tasks.TaskCompletionSource

class PaymentDataCallback(
    @JvmField val kind: Int,
    @JvmField val completionSource: TaskCompletionSource<Any?>
) : Binder()
