/*
 * Runs a Room query for saved places and builds one SavedPlace per cursor row. Column positions
 * are looked up by name once. Each row is then read field by field, and the stored type text is
 * mapped back to a SavedPlace.TYPE value. The column names and type texts must match what
 * SavedPlaceInsertAdapter and SavedPlaceUpdateAdapter write.
 */
package app.database2

import android.database.Cursor
import com.evnevik.customer.data.model.table.SavedPlace
import com.evnevik.customer.data.model.table.SavedPlaceTypeConverter
import androidx.room.RoomSQLiteQuery
import java.util.concurrent.Callable

/**
 * Runs the saved-place query and maps each cursor row to a SavedPlace; closes the cursor and calls
 * release on the query even when mapping throws.
 */
class SavedPlacesCallable(
    val `matcher`: SavedPlaceDatabase,
    val `query`: RoomSQLiteQuery,
) : Callable<List<SavedPlace>> {
    /**
     * The query runs on whichever thread invokes call, straight away through matcher.database.
     */
    override fun call(): List<SavedPlace> {
        val _cursor: Cursor = matcher.database.query(query)
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so
            // the query must select all nine columns under these names.
            val _cursorIndexOfSavePlaceId: Int = _cursor.getColumnIndexOrThrow("save_place_id")
            val _cursorIndexOfName: Int = _cursor.getColumnIndexOrThrow("name")
            val _cursorIndexOfAddress: Int = _cursor.getColumnIndexOrThrow("address")
            val _cursorIndexOfLocality: Int = _cursor.getColumnIndexOrThrow("locality")
            val _cursorIndexOfLat: Int = _cursor.getColumnIndexOrThrow("lat")
            val _cursorIndexOfLng: Int = _cursor.getColumnIndexOrThrow("lng")
            val _cursorIndexOfAdditionalInfo: Int = _cursor.getColumnIndexOrThrow("note")
            val _cursorIndexOfType: Int = _cursor.getColumnIndexOrThrow("type")
            val _cursorIndexOfTableId: Int = _cursor.getColumnIndexOrThrow("id")
            // The list is sized from the row count, so it does not grow while rows are added.
            val _result: MutableList<SavedPlace> = ArrayList<SavedPlace>(_cursor.getCount())
            // The cursor starts before the first row. An empty result skips the loop and returns
            // an empty list.
            while (_cursor.moveToNext()) {
                val _item: SavedPlace
                val _tmpSavedPlaceId: String?
                if (_cursor.isNull(_cursorIndexOfSavePlaceId)) {
                    _tmpSavedPlaceId = null
                } else {
                    _tmpSavedPlaceId = _cursor.getString(_cursorIndexOfSavePlaceId)
                }
                val _tmpName: String?
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName)
                }
                val _tmpAddress: String?
                if (_cursor.isNull(_cursorIndexOfAddress)) {
                    _tmpAddress = null
                } else {
                    _tmpAddress = _cursor.getString(_cursorIndexOfAddress)
                }
                val _tmpLocality: String?
                if (_cursor.isNull(_cursorIndexOfLocality)) {
                    _tmpLocality = null
                } else {
                    _tmpLocality = _cursor.getString(_cursorIndexOfLocality)
                }
                val _tmpLat: Double
                // Both coordinates are read as plain doubles with no null check.
                _tmpLat = _cursor.getDouble(_cursorIndexOfLat)
                val _tmpLng: Double
                _tmpLng = _cursor.getDouble(_cursorIndexOfLng)
                val _tmpAdditionalInfo: String?
                if (_cursor.isNull(_cursorIndexOfAdditionalInfo)) {
                    _tmpAdditionalInfo = null
                } else {
                    _tmpAdditionalInfo = _cursor.getString(_cursorIndexOfAdditionalInfo)
                }
                val _tmpType: String?
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType)
                }
                val _tmpConverter: SavedPlaceTypeConverter = matcher.savedPlaceTypeConverter
                val _tmpPlaceType: SavedPlace.TYPE
                // The HOME text gives HOME and the WORK text gives WORK. Anything else, including
                // NULL or an unknown value, gives CUSTOM.
                if (_tmpType == SavedPlace.TYPE.HOME.toString()) {
                    _tmpPlaceType = SavedPlace.TYPE.HOME
                } else if (_tmpType == SavedPlace.TYPE.WORK.toString()) {
                    _tmpPlaceType = SavedPlace.TYPE.WORK
                } else {
                    _tmpPlaceType = SavedPlace.TYPE.CUSTOM
                }
                val _tmpTableId: Int
                _tmpTableId = _cursor.getInt(_cursorIndexOfTableId)
                // The !! on id, name, address and locality throws NullPointerException if any of
                // those columns is NULL. That ends the call after the finally block runs. The note
                // value may stay null.
                _item = SavedPlace(_tmpSavedPlaceId!!,_tmpName!!,_tmpAddress!!,_tmpLocality!!,_tmpLat,_tmpLng,_tmpAdditionalInfo,_tmpPlaceType,_tmpTableId)
                _result.add(_item)
            }
            return _result
        } finally {
            // Closing happens before release so the cursor is closed even if release throws.
            _cursor.close()
            // release hands the query back to Room, so it must not be used again after this call.
            query.release()
        }
    }
}
