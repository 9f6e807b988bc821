/*
 * Carries component settings across a Parcel: the superclass writes and reads its own fields
 * first, and clientKey2 is appended after them.
 */
package app.ui

import android.os.Parcel
import android.os.Parcelable
import android.support.v4.media.ParcelCreator
import app.action.ComponentConfiguration
import com.adyen.checkout.core.api.Environment
import java.util.Locale

public class ParcelableConfig : ComponentConfiguration {

	@JvmField
	public val clientKey2: String?

	public constructor(builder: ConfigBuilder) : super(
		builder.locale as Locale,
		builder.environment as Environment,
		builder.clientKey as String
	) {
		// Instances made from a builder carry no clientKey2, so writeToParcel writes it as null.
		clientKey2 = null
	}

	public constructor(parcel: Parcel) : super(parcel) {
		// This read must follow super(parcel) so that it picks up the string that writeToParcel
		// appends last.
		clientKey2 = parcel.readString()
	}

	public override fun writeToParcel(parcel: Parcel, flags: Int) {
		super.writeToParcel(parcel, flags)
		parcel.writeString(clientKey2)
	}

	public companion object {
		@Suppress("UNCHECKED_CAST")
		@JvmField
		public val CREATOR: Parcelable.Creator<ParcelableConfig> =
			ParcelCreator(25) as Parcelable.Creator<ParcelableConfig>
	}

}
