/*
 * Observes saved-place data for Overlay1MainFragment, and kind decides the behaviour: 0 takes a
 * list of saved places, while any other kind ignores the value and calls updateSavedPlaces(null).
 * For a list, it adds one map marker per place. Then, if the fragment arguments ask for a trip
 * home or to work, it sets that place as the drop-off or opens the screen to add it. Next it
 * publishes home and work launcher shortcuts. Finally, after the saved-places view has laid out,
 * it sets the map's bottom margin to the content height.
 */
package app.booking.nav

import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.os.Build
import androidx.lifecycle.Observer
import androidx.lifecycle.t1_2
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import ui.banner.BannerError
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.data.model.table.SavedPlace
import com.evnevik.customer.ui.main.booking.overlay.Overlay1MainFragment
import com.evnevik.customer.ui.splash.SplashActivity
import com.ecabsmobileapplication.R
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import android.graphics.drawable.Icon
import androidx.core.content.ContextCompat
import app.savedplaces.internal.SavedPlacesIntents
import com.google.android.gms.maps.model.MarkerOptions

class SavedPlacesObserver(
    private val fragment: Overlay1MainFragment,
    private val kind: Int,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val f: Overlay1MainFragment = this.fragment
        when (this.kind) {
            0 -> {
                // The cast to List<SavedPlace> is unchecked, so the element types are only checked
                // when each item is read in the loop.
                val places = value as List<SavedPlace>
                // Every place gets a marker at zIndex 3, and each marker is appended to f.markers
                // on the fragment.
                for (savedPlace: SavedPlace in places) {
                    val latLng: LatLng = LatLng(savedPlace.latitude, savedPlace.longitude)
                    val markerOptions: MarkerOptions = MarkerOptions()
                    markerOptions.position(latLng)
                    markerOptions.zIndex(3.0f)
                    // A type without an icon branch leaves the icon unset, so the map shows its
                    // default marker for that place.
                    when (savedPlace.type) {
                        SavedPlace.TYPE.HOME -> {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_place_home))
                        }
                        SavedPlace.TYPE.WORK -> {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_place_work))
                        }
                        SavedPlace.TYPE.AIRPORT -> {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_place_airport))
                        }
                        SavedPlace.TYPE.FERRY -> {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_place_ferry))
                        }
                        SavedPlace.TYPE.CUSTOM -> {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_place_custom))
                        }
                        else -> {
                        }
                    }
                    // Home and work markers take their titles from string resources. Every other
                    // type shows the place's own name.
                    val string: String = when (savedPlace.type) {
                        SavedPlace.TYPE.HOME -> f.getString(R.string.home)
                        SavedPlace.TYPE.WORK -> f.getString(R.string.work)
                        else -> savedPlace.name
                    }
                    val addMarker: Marker = f.mapActivity().addMarker(markerOptions)
                    addMarker.setTitle(string)
                    // The marker's tag is the same LatLng that was used for its position.
                    addMarker.setTag(latLng)
                    f.markers.add(addMarker)
                }
                // Only the first HOME and the first WORK entries are used for the trip routing and
                // the shortcut labels. Any further entries of those types are ignored.
                val firstOrNull: SavedPlace? =
                    places.firstOrNull { savedPlace2 -> savedPlace2.type == SavedPlace.TYPE.HOME }
                val firstOrNull2: SavedPlace? =
                    places.firstOrNull { savedPlace2 -> savedPlace2.type == SavedPlace.TYPE.WORK }
                // Both checks below run only when the arguments ask for home or work. A failed
                // check shows a banner and returns, which also skips shortcut publishing and the
                // margin update.
                if (f.getArgs().toHome || f.getArgs().toWork) {
                    // A false result from t1_2.A0 shows the location-permission-not-granted
                    // banner.
                    if (!t1_2.A0(f.requireContext())) {
                        val bannerError2: BannerError =
                            BannerError(f.getString(R.string.error_location_permission_not_granted))
                        f.mapActivity().showBanner(bannerError2)
                        return
                    }
                    // A false result from t1_2.y0 shows the location-setting-off banner.
                    if (!t1_2.y0(f.requireContext())) {
                        val bannerError: BannerError =
                            BannerError(f.getString(R.string.error_location_setting_off))
                        f.mapActivity().showBanner(bannerError)
                        return
                    }
                    // When both flags are set, toHome wins, because toWork is only checked in the
                    // else branch.
                    if (f.getArgs().toHome) {
                        if (firstOrNull != null) {
                            // The drop-off is a new WayPoint built from the saved home's address
                            // and coordinates. A null additionalInfo is replaced with "".
                            f.viewModel().booking.dropoffWaypoint = (
                                WayPoint(
                                    address = firstOrNull.address,
                                    latitude = firstOrNull.latitude,
                                    longitude = firstOrNull.longitude,
                                    savedPlaceInfo = firstOrNull.additionalInfo ?: "",
                                )
                            )
                            t1_2.D0(
                                f.requireContext(),
                                "shortcut_to_home",
                                null,
                            )
                            // A pickup located before the saved places came is sent again, so the
                            // booking opens with this drop-off.
                            if (f.mapsViewModel.state.value.reverseGeocodeResult != null) {
                                f.lastLatLng?.let { f.mapsViewModel.updateLocation(it) }
                            }
                        } else {
                            // With no saved home, the arguments bundle is cleared, and the
                            // saved-places screen opens for HOME with false as its flag.
                            f.requireArguments().clear()
                            t1_2.D0(
                                f.requireContext(),
                                "shortcut_add_home",
                                null,
                            )
                            f.startActivity(
                                SavedPlacesIntents.createIntent(
                                    f.requireContext(),
                                    SavedPlace.TYPE.HOME,
                                    false,
                                )
                            )
                        }
                    } else if (f.getArgs().toWork) {
                        // This follows the same path as the home branch, using the first WORK
                        // place and the work shortcut key.
                        if (firstOrNull2 != null) {
                            f.viewModel().booking.dropoffWaypoint = (
                                WayPoint(
                                    address = firstOrNull2.address,
                                    latitude = firstOrNull2.latitude,
                                    longitude = firstOrNull2.longitude,
                                    savedPlaceInfo = firstOrNull2.additionalInfo ?: "",
                                )
                            )
                            t1_2.D0(
                                f.requireContext(),
                                "shortcut_to_work",
                                null,
                            )
                            // A pickup located before the saved places came is sent again, so the
                            // booking opens with this drop-off.
                            if (f.mapsViewModel.state.value.reverseGeocodeResult != null) {
                                f.lastLatLng?.let { f.mapsViewModel.updateLocation(it) }
                            }
                        } else {
                            f.requireArguments().clear()
                            t1_2.D0(
                                f.requireContext(),
                                "shortcut_add_work",
                                null,
                            )
                            f.startActivity(
                                SavedPlacesIntents.createIntent(
                                    f.requireContext(),
                                    SavedPlace.TYPE.WORK,
                                    false,
                                )
                            )
                        }
                    }
                }
                // Publish the home and work launcher shortcuts
                if (Build.VERSION.SDK_INT >= 25) {
                    // The label shows the add prompt while no home is saved and the home name once
                    // one exists, so the next emission after saving a home relabels the shortcut.
                    val string2: String =
                        f.getString(if (firstOrNull == null) R.string.shortcut_add_home else R.string.home)
                    // The ids "home" and "work" are fixed, so each publish rewrites the same two
                    // shortcuts. Ranks 0 and 1 put home ahead of work.
                    val manage2Builder: ShortcutInfo.Builder = ShortcutInfo.Builder(f.requireContext(), "home")
                    val intent: Intent =
                        Intent(
                            f.requireContext(),
                            SplashActivity::class.java,
                        )
                    // Both shortcuts open SplashActivity, and only their action strings tell home
                    // from work.
                    intent.setAction("com.evnevik.customer.ACTION_TO_HOME")
                    val homeShortcut: ShortcutInfo = manage2Builder.setIntent(intent).setShortLabel(
                        string2
                    ).setIcon(Icon.createWithResource(f.requireContext(), R.drawable.marker_place_home)).setRank(0).build()
                    val string3: String =
                        f.getString(if (firstOrNull2 == null) R.string.shortcut_add_work else R.string.work)
                    val manage3Builder: ShortcutInfo.Builder = ShortcutInfo.Builder(f.requireContext(), "work")
                    val intent2: Intent =
                        Intent(
                            f.requireContext(),
                            SplashActivity::class.java,
                        )
                    intent2.setAction("com.evnevik.customer.ACTION_TO_WORK")
                    val workShortcut: ShortcutInfo = manage3Builder.setIntent(intent2).setShortLabel(
                        string3
                    ).setIcon(Icon.createWithResource(f.requireContext(), R.drawable.marker_place_work)).setRank(1).build()
                    // The !! throws if the system returns no ShortcutManager.
                    val shortcutManager: ShortcutManager =
                        ContextCompat.getSystemService(
                            f.requireContext(),
                            ShortcutManager::class.java,
                        )!! as ShortcutManager
                    // setDynamicShortcuts replaces all of the app's dynamic shortcuts with exactly
                    // these two.
                    shortcutManager.setDynamicShortcuts(
                        listOf<ShortcutInfo>(homeShortcut, workShortcut),
                    )
                }
                // The margin update is skipped when the fragment has no context or its binding is
                // null.
                if (f.getContext() != null) {
                    val y2PlacesViewBinding = f.binding
                    if (y2PlacesViewBinding != null) {
                        // Posting defers the view update until after the current layout pass of
                        // the saved-places view.
                        // The sheet height follows the new list, so the map keeps its bottom clear of it,
                        // while the screen is still shown.
                        y2PlacesViewBinding.savedPlacesView.post {
                            // isAdded is checked again inside the posted block because the
                            // fragment can be detached between posting and running.
                            if (f.isAdded) f.mapActivity().setBottomMargin(f.getContentHeight())
                        }
                    }
                }
            }
            else -> {
                // Any other kind ignores the emitted value and only calls updateSavedPlaces with
                // null.
                f.updateSavedPlaces(null)
            }
        }
    }
}
