/*
 * Zero-argument callback for the main activity, where variant picks the behaviour: 0 builds the
 * navigation host fragment, 1 handles a back action, and any other value opens the booking-time
 * sheet. The fragment builder reads the launching intent's action, reports the matching shortcut
 * to ShortcutManager, and turns the home or work shortcut into start arguments for the main
 * navigation graph.
 */
package app.main.coroutines

import android.content.pm.ShortcutManager
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.t1_2
import androidx.navigation.fragment.NavHostFragment
import app.booking.nav.Overlay1MainFragmentArgs
import app.booking.nav.OverlayShortcuts
import app.di.BookingTimeBottomSheetAction
import com.evnevik.customer.feature.main.MainActivity
import com.evnevik.customer.feature.main.booking.overlay.Overlay2CabFragment
import com.ecabsmobileapplication.R
import kotlin.jvm.internal.Lambda

internal class MainActivityAction(
    val variant: Int,
    val mainActivity: MainActivity
): Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any
        = when(variant) {
            0 -> createNavHostFragment()
            1 -> {
                val callback = Overlay2CabFragment.callbacks

                // A registered Overlay2CabFragment callback takes over the back action; with none,
                // the nav controller pops the back stack instead.
                if(callback != null) {
                    callback.invoke()
                } else {
                    mainActivity.navController.popBackStack()
                }
                Unit
            }
            else -> {
                // Uses whatever waitingTime the activity currently holds, which
                // MainActivityCallback sets from WaitingTimes.min.
                mainActivity.navController.navigate(BookingTimeBottomSheetAction(mainActivity.waitingTime, true))
                Unit
            }
        }

    fun createNavHostFragment(): Fragment {
        var navOptions: Overlay1MainFragmentArgs? = null

        val activity = mainActivity
        // ShortcutManager exists from API 25 (N_MR1), so on older devices the intent action is
        // ignored and the graph starts without arguments.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            when (activity.intent.action) {
                "com.evnevik.customer.ACTION_NEW_BOOKING" -> {
                    t1_2.D0(activity, "shortcut_new_booking", null)
                    OverlayShortcuts.reportNewBookingShortcutUsed(activity.getSystemService(ShortcutManager::class.java)!!)
                }

                "com.evnevik.customer.ACTION_TO_WORK" -> {
                    OverlayShortcuts.reportWorkShortcutUsed(activity.getSystemService(ShortcutManager::class.java)!!)
                    navOptions = Overlay1MainFragmentArgs(
                        false, true
                    )
                }

                "com.evnevik.customer.ACTION_TO_HOME" -> {
                    OverlayShortcuts.reportHomeShortcutUsed(activity.getSystemService(ShortcutManager::class.java)!!)
                    navOptions = Overlay1MainFragmentArgs(
                        true, false
                    )
                }

                else -> {}
            }
        }

        // Only the work and home shortcuts set navOptions, so for new-booking or any other action
        // startArgs stays null; e.g. ACTION_TO_HOME gives a bundle from
        // Overlay1MainFragmentArgs(true, false).
        val startArgs = navOptions?.let {
            Bundle().apply {
                putBoolean("toHome", it.toHome)
                putBoolean("toWork", it.toWork)
            }
        }

        // startArgs become the arguments of the graph's start destination.
        val host: NavHostFragment = NavHostFragment
            .create(R.navigation.nav_graph_main, startArgs)

        return host
    }
}
