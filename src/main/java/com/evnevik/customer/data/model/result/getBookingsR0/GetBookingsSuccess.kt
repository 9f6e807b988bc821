/*
 * Holds the two page shapes a bookings fetch can succeed with, each a mutable class whose fields
 * Gson fills from the JSON keys named in @SerializedName. Success pages by page number and a
 * next-page flag, R0Success by a page index and a total page count. Both compare, hash and print
 * by all three of their fields.
 */
package com.evnevik.customer.data.model.result.getBookingsR0

import com.evnevik.customer.data.model.booking.region0.R0Booking
import com.evnevik.customer.data.model.result.getBooking.GetBookingSuccess
import com.google.gson.annotations.SerializedName

sealed class GetBookingsSuccess {
    class Success : GetBookingsSuccess() {

        @SerializedName("bookings")
        lateinit var bookings: List<GetBookingSuccess.Success>

        @SerializedName("hasNext")
        var hasNextPage: Boolean = false

        @SerializedName("page")
        var page: Int = 0

        override fun toString(): String {
            return "Success(bookings=$bookings, hasNextPage=$hasNextPage, page=$page)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Success) return false

            if (bookings != other.bookings) return false
            if (hasNextPage != other.hasNextPage) return false
            if (page != other.page) return false

            return true
        }

        override fun hashCode(): Int {
            var result = bookings.hashCode()
            result = 31 * result + hasNextPage.hashCode()
            result = 31 * result + page
            return result
        }
    }

    class R0Success : GetBookingsSuccess() {

        @SerializedName("values")
        lateinit var bookings: List<R0Booking>

        @SerializedName("totalPages")
        var totalPages: Int = 0

        @SerializedName("pageIndex")
        var pageIndex: Int = 0

        override fun toString(): String {
            return "R0Success(bookings=$bookings, totalPages=$totalPages, pageIndex=$pageIndex)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is R0Success) return false

            if (bookings != other.bookings) return false
            if (totalPages != other.totalPages) return false
            if (pageIndex != other.pageIndex) return false

            return true
        }

        override fun hashCode(): Int {
            // With bookings hash h, totalPages 3 and pageIndex 1, this gives 31*(31h+3)+1 =
            // 961h+94, and Int overflow wraps silently.
            var result = bookings.hashCode()
            result = 31 * result + totalPages
            result = 31 * result + pageIndex
            return result
        }
    }
}
