package profile.listeners

import com.evnevik.customer.data.model.table.SavedPlace
import com.evnevik.customer.feature.profile.ui.fragment.ProfileFragment
import com.ecabsmobileapplication.R
import androidx.core.content.ContextCompat

class SavedPlacesUpdateAction(
	private val fragment: ProfileFragment,
) : Function1<List<SavedPlace>, Unit> {
	override fun invoke(places: List<SavedPlace>) {
		places.apply {
			// With several places of one type, the last in the list is shown.
			val home = findLast { it.type == SavedPlace.TYPE.HOME }
			home?.let {
				fragment.binding!!.btnHome.apply {
					val address = home.address
					title = R.string.home
					subtitle = address
					endIcon = ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_note_mono900_24dp)
					fragment.hasHomePlace = true
				}
			} ?: run {
				// With no home place the flag is cleared and the button drops the earlier address
				// and edit icon.
				fragment.binding!!.btnHome.apply {
					subtitle = ""
					endIcon = null
				}
				fragment.hasHomePlace = false
			}

			val work = findLast { it.type == SavedPlace.TYPE.WORK }
			work?.let {
				fragment.binding!!.btnWork.apply {
					val address = work.address
					title = R.string.work
					subtitle = address
					endIcon = ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_note_mono900_24dp)
					fragment.hasWorkPlace = true
				}
			} ?: run {
				// With no work place the flag is cleared and the button drops the earlier address
				// and edit icon.
				fragment.binding!!.btnWork.apply {
					subtitle = ""
					endIcon = null
				}
				fragment.hasWorkPlace = false
			}
		}
	}
}
