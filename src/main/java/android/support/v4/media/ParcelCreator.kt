package android.support.v4.media

import android.os.Parcel
import android.os.Parcelable
import app.ui.ParcelableConfig

/**
 * Parcel creator shared by several parcelable classes; kind selects the class: 25 is the checkout
 * component configuration.
 */
class ParcelCreator(private val kind: Int) : Parcelable.Creator<Any> {

    override fun createFromParcel(source: Parcel): Any {
        return when (kind) {
            25 -> ParcelableConfig(source)
            else -> throw IllegalArgumentException("Unknown parcel kind $kind")
        }
    }

    override fun newArray(size: Int): Array<Any?> {
        return when (kind) {
            25 -> arrayOfNulls<ParcelableConfig>(size) as Array<Any?>
            else -> throw IllegalArgumentException("Unknown parcel kind $kind")
        }
    }
}
