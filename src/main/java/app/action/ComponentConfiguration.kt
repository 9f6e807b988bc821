/*
 * Parcelable base for component settings holding locale, environment and client key. The Parcel
 * constructor reads fields in the order writeToParcel writes them, so a new field must sit at the
 * same position in both.
 */
package app.action

import android.os.Parcel
import android.os.Parcelable
import java.util.Locale
import com.adyen.checkout.core.api.Environment

abstract class ComponentConfiguration(
	val shopperLocale: Locale,
	val environment: Environment,
	val clientKey: String
) : Parcelable {

	/**
	 * The !! operators throw NullPointerException if the parcel holds no environment or client
	 * key.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readSerializable() as Locale,
		parcel.readParcelable(Environment::class.java.classLoader)!!,
		parcel.readString()!!
	)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeSerializable(shopperLocale)
		parcel.writeParcelable(environment, flags)
		parcel.writeString(clientKey)
	}

	final override fun describeContents(): Int {
		return 1
	}
}
