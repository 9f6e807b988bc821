/*
 * Caches vehicle types in vehicle_types behind suspend functions that hand their work to Room
 * through CoroutinesRoom.execute. insertVehicleTypes and clearVehicleTypes each run one
 * transaction, while loadAll runs a plain query that can be cancelled and maps every row into a
 * VehicleType. The two feature id columns hold JSON arrays that the nested ListConverter turns
 * back into lists of integers, with one converter shared across all rows.
 */
package app.database2

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import com.evnevik.customer.data.model.booking.tenant.VehicleType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.concurrent.Callable

/**
 * Room DAO for the cached vehicle types in `vehicle_types`. The feature id lists are stored as
 * JSON text and read back through [listConverter]. Every call runs on Room's executors.
 */
class FeatureIdsConverter(db: RoomDatabase) {
    @JvmField
    val database: RoomDatabase = db

    @JvmField
    val listConverter: ListConverter = ListConverter()

    @JvmField
    val dao: MultiEntityInsertAdapter = MultiEntityInsertAdapter(this, db, 3)

    @JvmField
    val preparedStmtOfClearVehicleTypes: SharedSQLiteStatement = object : SharedSQLiteStatement(db) {
        override fun createQuery(): String = "DELETE FROM vehicle_types"
    }

    suspend fun insertVehicleTypes(vehicleTypes: List<VehicleType>) {
        // true makes Room run this on its transaction executor; the caller suspends until it ends
        // and receives any exception the callable throws.
        CoroutinesRoom.execute(database, true, Callable {
            database.beginTransaction()
            try {
                dao.insert(vehicleTypes)
                // Reached only after the whole list is written; a failure on the fourth of ten
                // types rolls all ten back.
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        })
    }

    suspend fun clearVehicleTypes() {
        CoroutinesRoom.execute(database, true, Callable {
            // Acquired on Room's thread inside the callable and released in the outer finally,
            // even when the delete throws.
            val _stmt = preparedStmtOfClearVehicleTypes.acquire()
            try {
                database.beginTransaction()
                try {
                    _stmt.executeUpdateDelete()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            } finally {
                preparedStmtOfClearVehicleTypes.release(_stmt)
            }
        })
    }

    suspend fun loadAll(): List<VehicleType> {
        val _sql = "SELECT * FROM vehicle_types"
        val _statement = RoomSQLiteQuery.acquire(_sql, 0)
        // Room cancels the running query through this signal when the calling coroutine is
        // cancelled.
        val _cancellationSignal = CancellationSignal()
        // false makes this a plain read on Room's query executor; the statement acquired above is
        // released in the finally on that thread.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, Callable {
            val _cursor: Cursor = database.query(_statement)
            try {
                val _cursorIndexOfId: Int = _cursor.getColumnIndexOrThrow("id")
                val _cursorIndexOfCode: Int = _cursor.getColumnIndexOrThrow("code")
                val _cursorIndexOfName: Int = _cursor.getColumnIndexOrThrow("name")
                val _cursorIndexOfClaim: Int = _cursor.getColumnIndexOrThrow("claim")
                val _cursorIndexOfDescription: Int = _cursor.getColumnIndexOrThrow("description")
                // The column is named order, an SQL keyword; looking it up by name needs no
                // quoting.
                val _cursorIndexOfOrder: Int = _cursor.getColumnIndexOrThrow("order")
                val _cursorIndexOfDefaultWaitingTime: Int = _cursor.getColumnIndexOrThrow("defaultWaitingTime")
                val _cursorIndexOfCapacityMin: Int = _cursor.getColumnIndexOrThrow("capacityMin")
                val _cursorIndexOfCapacityMax: Int = _cursor.getColumnIndexOrThrow("capacityMax")
                val _cursorIndexOfIconUrlSide: Int = _cursor.getColumnIndexOrThrow("iconUrlSide")
                val _cursorIndexOfIconUrlTop: Int = _cursor.getColumnIndexOrThrow("iconUrlTop")
                val _cursorIndexOfDriverFeatureIds: Int = _cursor.getColumnIndexOrThrow("driverFeatureIds")
                val _cursorIndexOfVehicleFeatureIds: Int = _cursor.getColumnIndexOrThrow("vehicleFeatureIds")
                val _cursorIndexOfOldVehicleTypeName: Int = _cursor.getColumnIndexOrThrow("oldVehicleTypeName")
                val _result: MutableList<VehicleType> = ArrayList<VehicleType>(_cursor.getCount())
                while (_cursor.moveToNext()) {
                    // Each row decodes its two JSON columns; malformed text makes Gson throw,
                    // which fails the whole load while the finally still closes the cursor.
                    _result.add(
                        VehicleType(
                            _cursor.getInt(_cursorIndexOfId),
                            _cursor.getString(_cursorIndexOfCode),
                            _cursor.getString(_cursorIndexOfName),
                            _cursor.getString(_cursorIndexOfClaim),
                            _cursor.getString(_cursorIndexOfDescription),
                            _cursor.getInt(_cursorIndexOfOrder),
                            _cursor.getInt(_cursorIndexOfDefaultWaitingTime),
                            _cursor.getInt(_cursorIndexOfCapacityMin),
                            _cursor.getInt(_cursorIndexOfCapacityMax),
                            _cursor.getString(_cursorIndexOfIconUrlSide),
                            _cursor.getString(_cursorIndexOfIconUrlTop),
                            listConverter.fromJson(_cursor.getString(_cursorIndexOfDriverFeatureIds)),
                            listConverter.fromJson(_cursor.getString(_cursorIndexOfVehicleFeatureIds)),
                            _cursor.getString(_cursorIndexOfOldVehicleTypeName)
                        )
                    )
                }
                // The lambda's last expression is its value, which execute returns to the
                // suspended caller.
                _result
            } finally {
                _cursor.close()
                _statement.release()
            }
        })
    }

    /**
     * Reads a feature id list back from the JSON text written by the insert adapter, e.g. "[1,2]".
     */
    class ListConverter {
        /**
         * A new Gson is made per call; the anonymous TypeToken keeps List<Int> at runtime, so
         * numbers come back as integers instead of Gson's default doubles.
         */
        fun fromJson(value: String): List<Int> =
            Gson().fromJson(value, object : TypeToken<List<Int>>() {}.type)
    }
}
