// Stand-in for Play services' parcel helpers used by the wallet client (play-services-wallet is not served by the registry): a value is written as a presence flag and then its parcelable form.
package walletclient

import android.os.Parcel
import android.os.Parcelable

object ParcelUtils {
    @JvmStatic
    fun writeParcelable(parcel: Parcel, value: Any?) {
        if (value == null) {
            parcel.writeInt(0)
            return
        }
        parcel.writeInt(1)
        (value as Parcelable).writeToParcel(parcel, 0)
    }
}
