package app.main.coroutines

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.t1_2
import com.evnevik.customer.feature.main.MainActivity

suspend fun MainActivity.launchWhenStarted() {
    // The startup job runs while the activity is at least STARTED.
    t1_2.Y0(this, Lifecycle.State.STARTED, MainActivityStartupJob(this))
}
