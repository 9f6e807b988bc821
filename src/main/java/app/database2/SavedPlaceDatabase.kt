/*
 * Stores the user's saved places in saved_place: inserts, updates and deletes each go through
 * their own adapter, and a prepared statement empties the table. Every write runs in its own
 * transaction on the caller's thread and commits only when its adapter call returns normally. The
 * one read suspends and passes the acquired query, with this DAO, to SavedPlacesCallable on Room's
 * executor.
 */
package app.database2

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import com.evnevik.customer.data.model.table.SavedPlace
import com.evnevik.customer.data.model.table.SavedPlaceTypeConverter

/**
 * Room DAO for the user's saved places in `saved_place`, keyed by the local row id (tableId).
 */
class SavedPlaceDatabase(db: RoomDatabase) {
    @JvmField
    val database: RoomDatabase = db

    @JvmField
    val savedPlaceTypeConverter: SavedPlaceTypeConverter = SavedPlaceTypeConverter()

    @JvmField
    val insertionAdapter: SavedPlaceInsertAdapter = SavedPlaceInsertAdapter(this, db)

    @JvmField
    val updateAdapter: SavedPlaceUpdateAdapter = SavedPlaceUpdateAdapter(this, db)

    @JvmField
    val deletionAdapter: EntityDeletionOrUpdateAdapter<SavedPlace> = object : EntityDeletionOrUpdateAdapter<SavedPlace>(db) {
        override fun createQuery(): String = "DELETE FROM `saved_place` WHERE `id` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: SavedPlace) {
            // Only tableId is bound, widened to a long for SQLite's integer binding; the other
            // fields of the passed place play no part in the match.
            statement.bindLong(1, entity.tableId.toLong())
        }
    }

    @JvmField
    val preparedStmtOfDeleteAllSavedPlace: SharedSQLiteStatement = object : SharedSQLiteStatement(db) {
        override fun createQuery(): String = "DELETE FROM saved_place"
    }

    /**
     * Returns the row id of the inserted or replaced row.
     */
    fun insert(place: SavedPlace): Long {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            // The id is returned from inside the try, after the success mark, so endTransaction
            // still commits before the caller sees it.
            val _result: Long = insertionAdapter.insertAndReturnId(place)
            database.setTransactionSuccessful()
            return _result
        } finally {
            database.endTransaction()
        }
    }

    fun insertAll(places: List<SavedPlace>) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            // One transaction covers the whole list: if any place throws, none of them are kept.
            insertionAdapter.insert(places)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    fun update(place: SavedPlace) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            // Wrapped like the other writes, so a throwing update leaves the row as it was.
            updateAdapter.handle(place)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    fun delete(place: SavedPlace) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            deletionAdapter.handle(place)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    fun deleteAllSavedPlace() {
        database.assertNotSuspendingTransaction()
        // Released in the outer finally, so the shared statement returns even when the delete or
        // transaction fails.
        val _stmt = preparedStmtOfDeleteAllSavedPlace.acquire()
        try {
            database.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        } finally {
            preparedStmtOfDeleteAllSavedPlace.release(_stmt)
        }
    }

    /**
     * Runs on Room's query executor; SavedPlacesCallable maps the rows and releases the query.
     */
    suspend fun getAllSavedPlaces(): List<SavedPlace> {
        val _sql = "SELECT * FROM saved_place"
        // Zero bind arguments, since the query has no placeholders.
        val _statement = RoomSQLiteQuery.acquire(_sql, 0)
        // Lets Room cancel the query when the calling coroutine is cancelled.
        val _cancellationSignal = CancellationSignal()
        return CoroutinesRoom.execute(database, false, _cancellationSignal, SavedPlacesCallable(this, _statement))
    }
}
