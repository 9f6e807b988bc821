package bm

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener

/** Failure listeners of background tasks; [kind] 1 is the remote config fetch, which is only logged. */
class b_2(private val kind: Int) : OnFailureListener {

    override fun onFailure(e: Exception) {
        Log.w("RemoteConfig", "Fetch failed (kind $kind)", e)
    }
}
