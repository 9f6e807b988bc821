/*
 * Stores payment cards in credit_card through Room: writes run on the caller's thread, while Room
 * recomputes the observed list whenever the table changes. Each write opens its own transaction
 * and commits only when its adapter or statement call returns normally, so a failing write leaves
 * the table as it was. Deleting one card matches only its text id, and deleteAll reuses one
 * prepared statement that is acquired and released around each use.
 */
package app.database2

import android.database.Cursor
import androidx.lifecycle.LiveData
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import com.evnevik.customer.data.model.table.CreditCard
import java.util.concurrent.Callable

/**
 * Room DAO for the stored payment cards in `credit_card`, keyed by the card's text id.
 */
class CreditCardDao(database: RoomDatabase) {
    @JvmField
    val db: RoomDatabase = database

    @JvmField
    val insertionAdapter: MultiEntityInsertAdapter = MultiEntityInsertAdapter(this, database, 1)

    /**
     * Only the id is bound, so the other fields of the card passed in need not match the stored
     * row. An id that isn't stored deletes nothing and raises no error.
     */
    @JvmField
    val deletionAdapter: EntityDeletionOrUpdateAdapter<CreditCard> = object : EntityDeletionOrUpdateAdapter<CreditCard>(database) {
        override fun createQuery(): String = "DELETE FROM `credit_card` WHERE `id` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: CreditCard) {
            statement.bindString(1, entity.id)
        }
    }

    @JvmField
    val preparedStmtOfDeleteAll: SharedSQLiteStatement = object : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "DELETE FROM credit_card"
    }

    fun insert(cards: List<CreditCard>) {
        // Throws if called inside a suspending transaction, where a blocking transaction on this
        // thread could deadlock.
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            insertionAdapter.insert(cards)
            // Reached only after every card is written; if the third of five throws,
            // endTransaction rolls back and none of the five stay.
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun delete(card: CreditCard) {
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            deletionAdapter.handle(card)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun deleteAll() {
        db.assertNotSuspendingTransaction()
        // Acquired before the transaction and released in the outer finally, so the cached
        // statement goes back even if beginTransaction or the delete throws.
        val _stmt = preparedStmtOfDeleteAll.acquire()
        try {
            db.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        } finally {
            preparedStmtOfDeleteAll.release(_stmt)
        }
    }

    /**
     * All stored cards; the live data queries again whenever `credit_card` changes while it is
     * observed.
     */
    fun observeCards(): LiveData<List<CreditCard>> {
        val _sql = "SELECT * FROM credit_card"
        // Acquired once and reused by every refresh, since call runs again on each change of the
        // table.
        val _statement = RoomSQLiteQuery.acquire(_sql, 0)
        // false runs the query outside a transaction; Room watches credit_card and runs call on
        // its query executor while the live data has active observers.
        return db.invalidationTracker.createLiveData(arrayOf("credit_card"), false, object : Callable<List<CreditCard>?> {
            override fun call(): List<CreditCard> {
                val _cursor: Cursor = db.query(_statement)
                try {
                    val _cursorIndexOfId: Int = _cursor.getColumnIndexOrThrow("id")
                    val _cursorIndexOfLastFourDigits: Int = _cursor.getColumnIndexOrThrow("last_four_digits")
                    val _cursorIndexOfCardType: Int = _cursor.getColumnIndexOrThrow("card_type")
                    val _cursorIndexOfName: Int = _cursor.getColumnIndexOrThrow("name")
                    // Sized to the row count; an empty table gives an empty list, not null.
                    val _result: MutableList<CreditCard> = ArrayList<CreditCard>(_cursor.getCount())
                    while (_cursor.moveToNext()) {
                        val _tmpId: String = _cursor.getString(_cursorIndexOfId)
                        val _tmpLastFourDigits: String = _cursor.getString(_cursorIndexOfLastFourDigits)
                        val _tmpCardType: Int = _cursor.getInt(_cursorIndexOfCardType)
                        val _tmpName: String = _cursor.getString(_cursorIndexOfName)
                        _result.add(CreditCard(_tmpId, _tmpLastFourDigits, _tmpCardType, _tmpName))
                    }
                    return _result
                } finally {
                    // The query stays bound for the next refresh; it is released with the callable.
                    _cursor.close()
                }
            }

            protected fun finalize() {
                _statement.release()
            }
        })
    }
}
