/*
 * Keeps a saved voucher in the voucher table: insert writes it through the shared adapter, delete
 * removes the row whose voucher_id matches, and getVoucher maps the first row back into a Voucher.
 * Each write is wrapped in its own transaction that commits only when the adapter returns without
 * throwing. The read closes its cursor and returns its pooled query in a finally block.
 */
package app.database2

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import com.evnevik.customer.data.model.loyalty.Voucher

/**
 * Room DAO for the saved voucher in `voucher`, keyed by voucher_id. Every call runs on the
 * caller's thread.
 */
class VoucherDaoImpl(db: RoomDatabase) {
    @JvmField
    val database: RoomDatabase = db

    @JvmField
    val insertionAdapter: MultiEntityInsertAdapter = MultiEntityInsertAdapter(this, db, 4)

    @JvmField
    val deletionAdapter: EntityDeletionOrUpdateAdapter<Voucher> = object : EntityDeletionOrUpdateAdapter<Voucher>(db) {
        override fun createQuery(): String = "DELETE FROM `voucher` WHERE `voucher_id` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: Voucher) {
            // Only the voucher id is bound, so a voucher whose other fields differ from the stored
            // row still deletes it.
            statement.bindString(1, entity.voucherId)
        }
    }

    fun insert(voucher: Voucher) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            // Skipped when the adapter throws; endTransaction then rolls back and the table stays
            // unchanged.
            insertionAdapter.insert(voucher)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    fun delete(voucher: Voucher) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            // Deleting a voucher that isn't stored changes zero rows and is not an error.
            deletionAdapter.handle(voucher)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * The first stored voucher, or null when none is stored.
     */
    fun getVoucher(): Voucher? {
        val _sql = "SELECT * FROM voucher LIMIT 1"
        val _statement = RoomSQLiteQuery.acquire(_sql, 0)
        // Throws inside a suspending transaction, where this blocking read could deadlock.
        database.assertNotSuspendingTransaction()
        val _cursor: Cursor = database.query(_statement)
        try {
            // Columns are found by name; a missing one throws before any row is read.
            val _cursorIndexOfVoucherId: Int = _cursor.getColumnIndexOrThrow("voucher_id")
            val _cursorIndexOfDescription: Int = _cursor.getColumnIndexOrThrow("description")
            val _cursorIndexOfIsMandatory: Int = _cursor.getColumnIndexOrThrow("is_mandatory")
            val _cursorIndexOfIsPromoted: Int = _cursor.getColumnIndexOrThrow("is_promoted")
            val _cursorIndexOfIsValid: Int = _cursor.getColumnIndexOrThrow("is_valid")
            val _cursorIndexOfIsSaved: Int = _cursor.getColumnIndexOrThrow("is_saved")
            val _cursorIndexOfName: Int = _cursor.getColumnIndexOrThrow("name")
            val _cursorIndexOfPriority: Int = _cursor.getColumnIndexOrThrow("priority")
            val _cursorIndexOfValidTo: Int = _cursor.getColumnIndexOrThrow("valid_to")
            val _cursorIndexOfVoucherCode: Int = _cursor.getColumnIndexOrThrow("voucher_code")
            val _cursorIndexOfVoucherImageUrl: Int = _cursor.getColumnIndexOrThrow("voucher_image_url")
            val _cursorIndexOfCodeType: Int = _cursor.getColumnIndexOrThrow("code_type")
            val _result: Voucher?
            if (_cursor.moveToFirst()) {
                // Arguments follow the Voucher constructor order. The four flags read true for any
                // non-zero value; for example, is_valid stored as 1 gives true. priority stays an
                // integer and valid_to stays text, unparsed.
                _result = Voucher(
                    _cursor.getString(_cursorIndexOfVoucherId),
                    _cursor.getString(_cursorIndexOfDescription),
                    _cursor.getInt(_cursorIndexOfIsMandatory) != 0,
                    _cursor.getInt(_cursorIndexOfIsPromoted) != 0,
                    _cursor.getInt(_cursorIndexOfIsValid) != 0,
                    _cursor.getInt(_cursorIndexOfIsSaved) != 0,
                    _cursor.getString(_cursorIndexOfName),
                    _cursor.getInt(_cursorIndexOfPriority),
                    _cursor.getString(_cursorIndexOfValidTo),
                    _cursor.getString(_cursorIndexOfVoucherCode),
                    _cursor.getString(_cursorIndexOfVoucherImageUrl),
                    _cursor.getString(_cursorIndexOfCodeType)
                )
            } else {
                // Reached when moveToFirst finds no row, so an empty table gives null rather than
                // throwing.
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }
}
