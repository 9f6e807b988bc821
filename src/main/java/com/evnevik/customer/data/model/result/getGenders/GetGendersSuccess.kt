/*
 * Success result carrying the list of gender strings, which is compared, hashed and printed
 * through that list.
 */
package com.evnevik.customer.data.model.result.getGenders

sealed class GetGendersSuccess {

    class Success(
        val genders: List<String>
    ) : GetGendersSuccess() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Success) return false

            // List equality checks elements in order, so the same genders in a different order are
            // not equal.
            if (genders != other.genders) return false

            return true
        }

        override fun hashCode(): Int {
            return genders.hashCode()
        }

        override fun toString(): String {
            return "Success(genders=$genders)"
        }
    }
}
