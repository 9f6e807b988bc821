/*
 * Reacts to each map event from the main view model. A loaded non-null tenant resets
 * unavailableSheetShown and shows the first vehicle type's top icon, while a SilentListener event
 * opens the unavailable-location sheet, guarded by that flag and the current destination.
 */
package app.main.coroutines

import com.evnevik.customer.feature.main.MainActivity
import com.ecabsmobileapplication.R
import androidx.navigation.ActionOnlyNavDirections
import app.maps.state.MapEvent

internal class MapStateHandler(
    private val activity: MainActivity
) {
    suspend operator fun invoke(value: MapEvent) {
        if(value is TenantLoaded) {
            if(value.tenant != null) {
                activity.unavailableSheetShown = false

                val vehicles = activity.mainViewModel().uiStateFlow.value.vehicleTypes

                // With no vehicle types loaded yet, no icon is shown.
                if(!vehicles.isNullOrEmpty()) {
                    activity.showVehicleIcon(vehicles.first().iconUrlTop, value.tenant.id)
                }
            }
        }

        if (value is SilentListener && !activity.unavailableSheetShown) {
            // Only show bottom sheet if neither it nor the confirm spot screen is already showing
            val currentDest = activity.navController.currentDestination?.id

            if (currentDest != R.id.unavailableLocationBottomSheet &&
                currentDest != R.id.overlayTelreMexFragment
            ) {
                // Set before navigating so later events skip the sheet until a loaded tenant
                // resets the flag.
                activity.unavailableSheetShown = true

                activity.navController.navigate(
                    ActionOnlyNavDirections(
                        R.id.action_global_unavailableLocationBottomSheet
                    )
                )
            }
        }
    }
}
