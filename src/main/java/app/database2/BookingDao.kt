/*
 * Keeps booking rows in a local table. save writes one Booking through the shared insertion
 * adapter inside a transaction. getBooking runs a one-argument SELECT on booking_id and copies the
 * first matching row onto a new Booking. Both methods first assert that they are not running
 * inside a suspending transaction, so they are blocking calls. The database and the adapter are
 * fields that are built once and shared by both methods.
 */
package app.database2

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import com.evnevik.customer.data.model.booking.tenant.Booking

/**
 * Room DAO for the locally kept booking details in `booking`. Every call runs on the caller's
 * thread.
 */
class BookingDao(db: RoomDatabase) {
    @JvmField
    val database: RoomDatabase = db

    /**
     * One adapter per DAO, reused by every save.
     */
    @JvmField
    val insertionAdapter: MultiEntityInsertAdapter = MultiEntityInsertAdapter(this, db, 0)

    /**
     * Inserts or replaces the row; an id of 0 gets a new row id.
     */
    fun save(booking: Booking) {
        // Room throws here if the call is made inside a suspending transaction, rather than
        // blocking within it.
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            insertionAdapter.insert(booking)
            // This is reached only when the insert did not throw, so a failed insert leaves the
            // transaction unmarked.
            database.setTransactionSuccessful()
        } finally {
            // This runs on every path: it commits when the transaction was marked successful and
            // rolls back otherwise.
            database.endTransaction()
        }
    }

    /**
     * The stored booking with this server booking id, or null. Only the table's columns are
     * filled; every other field keeps its default.
     */
    fun getBooking(bookingId: Int): Booking? {
        val _sql = "SELECT * FROM booking WHERE booking_id = ?"
        // The statement comes from Room's pool, sized for one argument, and is handed back in the
        // finally block below.
        val _statement = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex = 1
        // SQLite argument indexes start at 1, and the Int id is widened to a long for binding.
        _statement.bindLong(_argIndex, bookingId.toLong())
        database.assertNotSuspendingTransaction()
        val _cursor: Cursor = database.query(_statement)
        try {
            // A column missing from the table throws IllegalArgumentException here, before any row
            // is read.
            val _cursorIndexOfId: Int = _cursor.getColumnIndexOrThrow("id")
            val _cursorIndexOfBookingId: Int = _cursor.getColumnIndexOrThrow("booking_id")
            val _cursorIndexOfPickup: Int = _cursor.getColumnIndexOrThrow("pickup")
            val _cursorIndexOfDropoff: Int = _cursor.getColumnIndexOrThrow("dropoff")
            val _cursorIndexOfPickupLat: Int = _cursor.getColumnIndexOrThrow("pickup_lat")
            val _cursorIndexOfPickupLng: Int = _cursor.getColumnIndexOrThrow("pickup_lng")
            val _cursorIndexOfDropoffLat: Int = _cursor.getColumnIndexOrThrow("dropoff_lat")
            val _cursorIndexOfDropoffLng: Int = _cursor.getColumnIndexOrThrow("dropoff_lng")
            val _cursorIndexOfCabType: Int = _cursor.getColumnIndexOrThrow("cab_type")
            val _cursorIndexOfDriverNote: Int = _cursor.getColumnIndexOrThrow("driver_note")
            val _cursorIndexOfFlightNo: Int = _cursor.getColumnIndexOrThrow("flight_no")
            val _cursorIndexOfPaymentDetails: Int = _cursor.getColumnIndexOrThrow("payment_details")
            val _cursorIndexOfPaymentToken: Int = _cursor.getColumnIndexOrThrow("payment_token")
            val _cursorIndexOfPaymentCardType: Int = _cursor.getColumnIndexOrThrow("payment_card_type")
            val _cursorIndexOfPaymentMethod: Int = _cursor.getColumnIndexOrThrow("payment_method")
            val _cursorIndexOfEstimatedPrice: Int = _cursor.getColumnIndexOrThrow("estimate_price")
            val _cursorIndexOfIsASAP: Int = _cursor.getColumnIndexOrThrow("is_asap")
            val _result: Booking?
            if (_cursor.moveToFirst()) {
                // Only the first row is read, so if several rows share a booking_id, the first one
                // the query returns wins.
                _result = Booking()
                _result.id = _cursor.getInt(_cursorIndexOfId)
                _result.bookingId = _cursor.getInt(_cursorIndexOfBookingId)
                _result.pickup = _cursor.getString(_cursorIndexOfPickup)
                _result.dropoff = _cursor.getString(_cursorIndexOfDropoff)
                _result.pickupLat = _cursor.getDouble(_cursorIndexOfPickupLat)
                _result.pickupLng = _cursor.getDouble(_cursorIndexOfPickupLng)
                _result.dropoffLat = _cursor.getDouble(_cursorIndexOfDropoffLat)
                _result.dropoffLng = _cursor.getDouble(_cursorIndexOfDropoffLng)
                _result.cabType = _cursor.getString(_cursorIndexOfCabType)
                _result.driverNote = _cursor.getString(_cursorIndexOfDriverNote)
                _result.flightNo = _cursor.getString(_cursorIndexOfFlightNo)
                _result.paymentDetails = _cursor.getString(_cursorIndexOfPaymentDetails)
                _result.paymentToken = _cursor.getString(_cursorIndexOfPaymentToken)
                _result.paymentCardType = _cursor.getInt(_cursorIndexOfPaymentCardType)
                _result.paymentMethod = _cursor.getString(_cursorIndexOfPaymentMethod)
                _result.estimatedPrice = _cursor.getInt(_cursorIndexOfEstimatedPrice)
                // The flag is stored as an integer, so any nonzero value counts as true: 1 gives
                // true and 0 gives false.
                _result.isASAP = _cursor.getInt(_cursorIndexOfIsASAP) != 0
            } else {
                // No matching row gives null, not an empty Booking.
                _result = null
            }
            return _result
        } finally {
            // The cursor is closed and the statement released even when reading a column throws.
            _cursor.close()
            _statement.release()
        }
    }
}
