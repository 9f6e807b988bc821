/*
 * Caches one customer record in the customer table: insert writes it through the shared adapter,
 * deleteAll empties the table, and getCustomer maps the first row back into a Customer. Each write
 * runs in its own transaction, committed only when the write returns normally. Each statement or
 * query is acquired and released around its single use, so nothing stays held between calls.
 */
package app.database2

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import com.evnevik.customer.data.model.table.Customer

/**
 * Room DAO for the cached customer row in `customer`. Every call runs on the caller's thread.
 */
class CustomerCacheDao(db: RoomDatabase) {
    @JvmField
    val database: RoomDatabase = db

    @JvmField
    val insertionAdapter: MultiEntityInsertAdapter = MultiEntityInsertAdapter(this, db, 2)

    @JvmField
    val preparedStmtOfDeleteAll: SharedSQLiteStatement = object : SharedSQLiteStatement(db) {
        override fun createQuery(): String = "DELETE FROM customer"
    }

    fun insert(customer: Customer) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            // If the adapter throws, the success mark is skipped and endTransaction rolls back, so
            // the table stays as it was.
            insertionAdapter.insert(customer)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    fun deleteAll() {
        database.assertNotSuspendingTransaction()
        // Released in the outer finally, so the shared statement goes back even when the
        // transaction fails.
        val _stmt = preparedStmtOfDeleteAll.acquire()
        try {
            database.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        } finally {
            preparedStmtOfDeleteAll.release(_stmt)
        }
    }

    /**
     * The first cached customer, or null when the table is empty.
     */
    fun getCustomer(): Customer? {
        val _sql = "SELECT * FROM customer LIMIT 1"
        // Taken from Room's query pool and released in the finally below, after the cursor is
        // closed.
        val _statement = RoomSQLiteQuery.acquire(_sql, 0)
        // Throws when called inside a suspending transaction, where this blocking read could
        // deadlock.
        database.assertNotSuspendingTransaction()
        val _cursor: Cursor = database.query(_statement)
        try {
            // Each lookup throws IllegalArgumentException if the column is missing, before any row
            // is read.
            val _cursorIndexOfId: Int = _cursor.getColumnIndexOrThrow("id")
            val _cursorIndexOfCustomerId: Int = _cursor.getColumnIndexOrThrow("crm_id")
            val _cursorIndexOfFirstName: Int = _cursor.getColumnIndexOrThrow("first_name")
            val _cursorIndexOfLastName: Int = _cursor.getColumnIndexOrThrow("last_name")
            val _cursorIndexOfEmail: Int = _cursor.getColumnIndexOrThrow("email")
            val _cursorIndexOfMobilePhone: Int = _cursor.getColumnIndexOrThrow("mobile_phone")
            val _cursorIndexOfIsLoyaltyMember: Int = _cursor.getColumnIndexOrThrow("is_loyalty_member")
            val _cursorIndexOfIsLoyaltyEligible: Int = _cursor.getColumnIndexOrThrow("is_loyalty_eligible")
            val _result: Customer?
            if (_cursor.moveToFirst()) {
                val _tmpId: Int = _cursor.getInt(_cursorIndexOfId)
                val _tmpCustomerId: String = _cursor.getString(_cursorIndexOfCustomerId)
                val _tmpFirstName: String = _cursor.getString(_cursorIndexOfFirstName)
                val _tmpLastName: String = _cursor.getString(_cursorIndexOfLastName)
                val _tmpEmail: String = _cursor.getString(_cursorIndexOfEmail)
                val _tmpMobilePhone: String = _cursor.getString(_cursorIndexOfMobilePhone)
                // Booleans are stored as integers; any non-zero value reads as true.
                val _tmpIsLoyaltyMember: Boolean = _cursor.getInt(_cursorIndexOfIsLoyaltyMember) != 0
                val _tmpIsLoyaltyEligible: Boolean = _cursor.getInt(_cursorIndexOfIsLoyaltyEligible) != 0
                // Argument order must follow the Customer constructor; for example,
                // is_loyalty_member stored as 0 and is_loyalty_eligible stored as 1 give false and
                // true.
                _result = Customer(_tmpId, _tmpCustomerId, _tmpFirstName, _tmpLastName, _tmpEmail, _tmpMobilePhone,
                    _tmpIsLoyaltyMember, _tmpIsLoyaltyEligible)
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }
}
