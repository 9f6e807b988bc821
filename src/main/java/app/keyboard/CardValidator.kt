/*
 * Classifies card numbers by their leading digits into integer codes, maps those codes to an icon
 * and a display label, and checks the Luhn checksum. The object holds only constant prefix tables,
 * and the icon and label functions depend solely on the code that detectCardType returns.
 */
package app.keyboard

import android.content.Context
import androidx.annotation.DrawableRes
import com.ecabsmobileapplication.R

object CardValidator {

    val electronPrefixes = arrayOf("4026", "4175", "4508", "4844", "4913", "4917")
    val mastercardRange = 51..55
    val mastercardNewRange = 2221 .. 2720
    val maestroPrefixes = arrayOf("50", "56", "57", "58", "6")

    // Card types: 0 unknown, 1 Visa, 2 Visa Electron, 3 Mastercard, 4 Maestro
    fun detectCardType(cardNumber: String): Int {
        // The first matching branch wins. Every Electron prefix begins with 4, so those prefixes
        // are tested before the plain Visa check, which would otherwise claim them. An empty
        // string matches nothing and yields 0.
        when {

            // test for electron
            this.electronPrefixes.any { cardNumber.startsWith(prefix = it) } -> {
                return 2
            }

            cardNumber.startsWith(prefix = "4") -> {
                return 1
            }

            // mastercard | starting from 51-55
            this.mastercardRange.any { cardNumber.startsWith(prefix = it.toString()) } -> {
                return 3
            }

            // mastercard | starting from 2221-2720
            this.mastercardNewRange.any { cardNumber.startsWith(prefix = it.toString()) } -> {
                return 3
            }

            // maestro cards
            this.maestroPrefixes.any { cardNumber.startsWith(prefix = it) } -> {
                return 4
            }

            else -> {
                return 0
            }
        }
    }

    @DrawableRes
    fun cardIconResource(hint: Int): Int {
        // Code 2 has no branch here, so it gets the generic card icon, just like unknown numbers.
        return when (hint) {
            1 -> R.drawable.ic_card_visa_32dp
            4 -> R.drawable.ic_card_maestro_32dp
            3 -> R.drawable.ic_card_mastercard_32dp
            else -> R.drawable.ic_credit_card_mono900_24dp
        }
    }

    fun formatCardLabel(
        card: Int,
        context: Context,
        name: String,
        lastNumbers: String
    ): String {
        // name is used only in the generic format, which codes 0 and 2 fall through to.
        return when (card) {
            4 -> context.getString(R.string.credit_card_format_maestro, lastNumbers)
            3 -> context.getString(R.string.credit_card_format_mastercard, lastNumbers)
            1 -> context.getString(R.string.credit_card_format_visa, lastNumbers)
            else -> context.getString(R.string.credit_card_format, name, lastNumbers)
        }
    }

    fun isLuhnValid(number: String): Boolean {

        var sum = 0
        var alt = false

        // Walks the digits from the rightmost one, doubling every second digit. For example, with
        // "18" the 8 is added as is and the 1 doubles to 2, giving a sum of 10, so the number is
        // valid.
        for (i in number.length - 1 downTo 0) {

            val currentChar = number.substring(i, i + 1)
            // Any non-digit character, a space included, makes toInt throw NumberFormatException.
            var currentDigit = currentChar.toInt()

            if (alt) {
                currentDigit *= 2
                if (currentDigit > 9) {
                    // For a doubled value from 10 to 18 this equals subtracting 9; for example, 7
                    // doubles to 14, which becomes 4 + 1 = 5.
                    val temp = currentDigit % 10
                    currentDigit = temp + 1
                }
            }

            alt = if (alt) false else true
            sum += currentDigit
        }

        // An empty string leaves sum at 0 and therefore counts as valid.
        return (sum % 10) == 0
    }
}
