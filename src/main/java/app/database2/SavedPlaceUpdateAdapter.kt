/*
 * Rewrites an existing saved_place row from a SavedPlace. The first nine columns use the same bind
 * layout as SavedPlaceInsertAdapter, and the row id is bound a second time for the WHERE clause.
 */
package app.database2

import androidx.room.EntityDeletionOrUpdateAdapter
import com.evnevik.customer.data.model.table.SavedPlace
import com.evnevik.customer.data.model.table.SavedPlaceTypeConverter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

/**
 * Room runs the statement from createQuery and calls bind for each entity. The row is found by id,
 * so an entity whose tableId has no row changes nothing.
 */
class SavedPlaceUpdateAdapter(
    val `matcher`: SavedPlaceDatabase,
    db: RoomDatabase,
) : EntityDeletionOrUpdateAdapter<Any>(db) {
    /**
     * UPDATE OR ABORT stops this statement and undoes its changes on a constraint conflict. Unlike
     * the insert, there is no nullif, so a tableId of 0 is matched as the literal id 0.
     */
    override fun createQuery(): String =
        "UPDATE OR ABORT `saved_place` SET `save_place_id` = ?,`name` = ?,`address` = ?,`locality` = ?,`lat` = ?,`lng` = ?,`note` = ?,`type` = ?,`id` = ? WHERE `id` = ?"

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
        val converter: SavedPlaceTypeConverter = matcher.savedPlaceTypeConverter
        // The type is written as the same toString text the insert uses, so reads map it back the
        // same way.
        val typeText: String? = place.type.toString()
        if (typeText == null) {
            statement.bindNull(8)
        } else {
            statement.bindString(8, typeText)
        }
        // Placeholder 9 sets id and placeholder 10 selects the row. Both get tableId, so the id
        // never changes: a tableId of 5 gives SET id = 5 WHERE id = 5.
        statement.bindLong(9, place.tableId.toLong())
        statement.bindLong(10, place.tableId.toLong())
    }
}
