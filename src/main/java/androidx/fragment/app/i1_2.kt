package androidx.fragment.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.result.contract.ActivityResultContract
import com.evnevik.customer.data.model.booking.tenant.WayPoint

/**
 * Result contract of the screens that pick a place: it starts the given intent and hands back the
 * picked place, or null when the user backs out. [kind] tells the pickers apart.
 */
class i1_2(private val kind: Int) : ActivityResultContract<Intent, WayPoint?>() {

    override fun createIntent(context: Context, input: Intent): Intent = input

    override fun parseResult(resultCode: Int, intent: Intent?): WayPoint? {
        if (resultCode != Activity.RESULT_OK || intent == null) return null
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("place", WayPoint::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra("place")
        }
    }
}
