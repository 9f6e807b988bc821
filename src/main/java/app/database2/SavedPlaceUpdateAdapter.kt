package app.database2

import app.data.e_2
import com.evnevik.customer.data.model.table.SavedPlace
import com.evnevik.customer.data.model.table.SavedPlaceTypeConverter
import p5.w_2
import t5.h_2

/**
 * Update adapter for saved places; OR ABORT makes a constraint clash abort the statement instead
 * of replacing another row.
 */
class SavedPlaceUpdateAdapter(
    val `matcher`: SavedPlaceDatabase,
    db: w_2,
) : e_2(db, 0) {
    override fun h(): String =
        "UPDATE OR ABORT `saved_place` SET `save_place_id` = ?,`name` = ?,`address` = ?,`locality` = ?,`lat` = ?,`lng` = ?,`note` = ?,`type` = ?,`id` = ? WHERE `id` = ?"

    override fun u(statement: h_2, `entity`: Any) {
        val place: SavedPlace = entity as SavedPlace
        if (place.savedPlaceId == null) {
            statement.D(1)
        } else {
            statement.s(1, place.savedPlaceId)
        }
        if (place.name == null) {
            statement.D(2)
        } else {
            statement.s(2, place.name)
        }
        if (place.address == null) {
            statement.D(3)
        } else {
            statement.s(3, place.address)
        }
        if (place.locality == null) {
            statement.D(4)
        } else {
            statement.s(4, place.locality)
        }
        // Coordinates are always bound as doubles, so lat and lng are never written as NULL.
        statement.F(5, place.latitude)
        statement.F(6, place.longitude)
        if (place.additionalInfo == null) {
            statement.D(7)
        } else {
            statement.s(7, place.additionalInfo)
        }
        val converter: SavedPlaceTypeConverter = matcher.savedPlaceTypeConverter
        // Type text must match the enum names read back in SavedPlacesCallable, or the row will
        // load as CUSTOM.
        val typeText: String? = place.type.toString()
        if (typeText == null) {
            statement.D(8)
        } else {
            statement.s(8, typeText)
        }
        // Both bindings use tableId: one sets the column and one selects the row; an id with no
        // matching row updates nothing.
        statement.Z(9, place.tableId.toLong())
        statement.Z(10, place.tableId.toLong())
    }
}
