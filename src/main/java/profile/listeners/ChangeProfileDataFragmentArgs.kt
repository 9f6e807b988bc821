/*
 * Holds the navigation arguments for the change-profile-data screen and rebuilds them from a
 * Bundle. fromBundle requires a non-null string under "data". It reads "type" as an EditType and
 * falls back to EditType.NAME when that key is absent. A key that is present but holds null throws
 * IllegalArgumentException for either argument.
 */
package profile.listeners

import android.os.Bundle
import android.os.Parcelable
import com.evnevik.customer.feature.profile.ui.fragment.args.EditType
import androidx.navigation.NavArgs
import java.io.Serializable

data class ChangeProfileDataFragmentArgs(
  val data: String,
  val type: EditType = EditType.NAME,
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ChangeProfileDataFragmentArgs {
      // The class loader is set before any read so that an EditType stored as Parcelable or
      // Serializable can be resolved with this app's classes.
      bundle.classLoader = ChangeProfileDataFragmentArgs::class.java.classLoader
      val __data : String?
      if (bundle.containsKey("data")) {
        __data = bundle.getString("data")
        if (__data == null) {
          throw IllegalArgumentException("Argument \"data\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"data\" is missing and does not have an android:defaultValue")
      }
      val __type : EditType?
      if (bundle.containsKey("type")) {
        if (Parcelable::class.java.isAssignableFrom(EditType::class.java) ||
            Serializable::class.java.isAssignableFrom(EditType::class.java)) {
          __type = bundle.get("type") as EditType?
        } else {
          throw UnsupportedOperationException(EditType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__type == null) {
          throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")
        }
      } else {
        // An absent key is allowed, unlike a null value, and gives the same default as the
        // constructor.
        __type = EditType.NAME
      }
      return ChangeProfileDataFragmentArgs(__data, __type)
    }
  }
}
