/*
 * Handles clicks on profile menu entries, with the action fixed by the integer mode given at
 * construction. Modes 0, 3, 4 and any other value navigate through the fragment's NavController,
 * while 1 and 2 start the saved-places screen for home or work. Modes 0, 1 and 2 also pass a
 * string key to t1_2.D0.
 */
package profile.listeners

import android.view.View
import androidx.lifecycle.t1_2
import com.evnevik.customer.data.model.table.SavedPlace
import com.evnevik.customer.feature.profile.ui.fragment.ProfileFragment
import com.ecabsmobileapplication.R
import androidx.navigation.ActionOnlyNavDirections
import app.savedplaces.internal.SavedPlacesIntents
import androidx.navigation.fragment.NavHostFragment

class ProfileMenuClickListener(
	private val fragment: ProfileFragment,
	private val mode: Int,
) : View.OnClickListener {
	override fun onClick(v: View?) {
		when (mode) {
			0 -> {
				NavHostFragment.findNavController(fragment).navigate(ActionOnlyNavDirections(R.id.action_profile_to_changePhone))
				t1_2.D0(fragment.requireContext(), "profile_change_phone", null)
			}
			1 -> {
				// The existing-place flag is read from the fragment, where SavedPlacesUpdateAction
				// sets it whenever the list holds a home place.
				fragment.startActivity(
					SavedPlacesIntents.createIntent(
						fragment.requireContext(),
						SavedPlace.TYPE.HOME,
						fragment.hasHomePlace
					)
				)
				t1_2.D0(fragment.requireContext(), "profile_saved_place_home", null)
			}
			2 -> {
				// The work entry uses hasWorkPlace, the work counterpart of hasHomePlace.
				fragment.startActivity(
					SavedPlacesIntents.createIntent(
						fragment.requireContext(),
						SavedPlace.TYPE.WORK,
						fragment.hasWorkPlace
					)
				)
				t1_2.D0(fragment.requireContext(), "profile_saved_place_work", null)

			}
			3 -> {
				NavHostFragment.findNavController(fragment).navigate(ActionOnlyNavDirections(R.id.action_profile_to_communicationPreferences))
			}
			4 -> {
				NavHostFragment.findNavController(fragment).navigate(ActionOnlyNavDirections(R.id.action_signOutDialog))
			}
			else -> {
				(fragment.viewModel.value).apply {
					// The profile is reloaded on the view model before the delete-account screen
					// opens.
					loadProfile()
				}
				NavHostFragment.findNavController(fragment).navigate(ActionOnlyNavDirections(R.id.action_profileFragment_to_deleteAccountFragment))
			}
		}
	}
}
