/*
 * Navigation directions for R.id.action_telreMex_to_driverNote that put the note string under the
 * key note in a fresh Bundle on each read.
 */
package app.booking.nav

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ecabsmobileapplication.R

data class TelreMexToDriverNoteAction(
    val note: String
) : NavDirections {

    override val arguments: Bundle
        get() {
            val result = Bundle()
            result.putString("note", this.note)
            return result
        }

    override val actionId: Int
        get() = R.id.action_telreMex_to_driverNote

    override fun toString(): String = "ActionTelreMexToDriverNote(note=$note)"
}
