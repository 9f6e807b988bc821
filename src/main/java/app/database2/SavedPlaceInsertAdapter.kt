package app.database2

import app.data.e_2
import com.evnevik.customer.data.model.table.SavedPlace
import com.evnevik.customer.data.model.table.SavedPlaceTypeConverter
import p5.w_2
import t5.h_2

/**
 * Insert-or-replace adapter for saved places; bind indexes follow the column list in h, with the
 * id bound last.
 */
class SavedPlaceInsertAdapter(
    val `matcher`: SavedPlaceDatabase,
    db: w_2,
) : e_2(db, 1) {
    override fun h(): String =
        "INSERT OR REPLACE INTO `saved_place` (`save_place_id`,`name`,`address`,`locality`,`lat`,`lng`,`note`,`type`,`id`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))"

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
        statement.F(5, place.latitude)
        statement.F(6, place.longitude)
        if (place.additionalInfo == null) {
            statement.D(7)
        } else {
            statement.s(7, place.additionalInfo)
        }
        val converter: SavedPlaceTypeConverter = matcher.savedPlaceTypeConverter
        // The type is stored as the enum name; SavedPlacesCallable compares against the same
        // toString values when reading back.
        val typeText: String? = place.type.toString()
        if (typeText == null) {
            statement.D(8)
        } else {
            statement.s(8, typeText)
        }
        // Binding 0 here lets SQLite allocate the id because of nullif; a non-zero tableId
        // replaces that row.
        statement.Z(9, place.tableId.toLong())
    }
}
