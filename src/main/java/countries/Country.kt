package countries

import androidx.annotation.DrawableRes

/**
 * A country of the phone number picker: its name, ISO code (e.g. "MT"), dialling code (e.g.
 * "+356") and flag (-1 until looked up). Fields, as the picker's Java adapter reads them.
 */
data class Country(
    @JvmField val name: String,
    @JvmField val code: String,
    @JvmField val dialCode: String,
    @JvmField @DrawableRes var flagResId: Int,
)
