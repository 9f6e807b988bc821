/*
 * Writes a SavedPlace into saved_place with INSERT OR REPLACE. Text fields are bound as NULL or
 * text, coordinates as REAL values, and the place type as the text its toString gives.
 */
package app.database2

import androidx.room.EntityInsertionAdapter
import com.evnevik.customer.data.model.table.SavedPlace
import com.evnevik.customer.data.model.table.SavedPlaceTypeConverter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

/**
 * Insert-or-replace adapter for saved places; bind indexes follow the column list in createQuery,
 * with the id bound last.
 */
class SavedPlaceInsertAdapter(
    val `matcher`: SavedPlaceDatabase,
    db: RoomDatabase,
) : EntityInsertionAdapter<Any>(db) {
    /**
     * nullif on the last placeholder turns a tableId of 0 into NULL. When id is an integer primary
     * key, SQLite then assigns a new row id.
     */
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `saved_place` (`save_place_id`,`name`,`address`,`locality`,`lat`,`lng`,`note`,`type`,`id`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))"

    override fun bind(statement: SupportSQLiteStatement, `entity`: Any) {
        val place: SavedPlace = entity as SavedPlace
        if (place.savedPlaceId == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, place.savedPlaceId)
        }
        if (place.name == null) {
            statement.bindNull(2)
        } else {
            statement.bindString(2, place.name)
        }
        if (place.address == null) {
            statement.bindNull(3)
        } else {
            statement.bindString(3, place.address)
        }
        if (place.locality == null) {
            statement.bindNull(4)
        } else {
            statement.bindString(4, place.locality)
        }
        statement.bindDouble(5, place.latitude)
        statement.bindDouble(6, place.longitude)
        if (place.additionalInfo == null) {
            statement.bindNull(7)
        } else {
            statement.bindString(7, place.additionalInfo)
        }
        // The type is stored as its toString text. SavedPlacesCallable reads it back by comparing
        // with the HOME and WORK texts, so changing that text changes what is written and what is
        // matched on read.
        val converter: SavedPlaceTypeConverter = matcher.savedPlaceTypeConverter
        val typeText: String? = place.type.toString()
        if (typeText == null) {
            statement.bindNull(8)
        } else {
            statement.bindString(8, typeText)
        }
        // Index 9 is the id and matches the nullif placeholder at the end of the column list.
        statement.bindLong(9, place.tableId.toLong())
    }
}
