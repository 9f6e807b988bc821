package profile.listeners

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ecabsmobileapplication.R
import com.evnevik.customer.feature.profile.ui.fragment.args.EditType

/**
 * From the profile to the edit screen of one field, with its current value as the starting text.
 */
data class ActionProfileToChangeProfile(
    val data: String,
    val type: EditType = EditType.NAME,
) : NavDirections {
    override val actionId: Int
        get() = R.id.action_profile_to_changeProfile

    override val arguments: Bundle
        get() {
            val result = Bundle()
            result.putString("data", data)
            result.putSerializable("type", type)
            return result
        }
}
