package countries

import androidx.annotation.DrawableRes

/**
 * A country of the phone number picker: its name, ISO code (e.g. "MT"), dialling code (e.g.
 * "+356") and flag.
 */
data class Country(
    val name: String,
    val isoCode: String,
    val dialCode: String,
    @DrawableRes val flag: Int,
)
