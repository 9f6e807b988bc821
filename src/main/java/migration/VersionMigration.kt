package migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * The automatic migrations from version 23 to 28 other than 25 to 26 (SchemaMigration index 0).
 * Together with that step they turn the schema left by the manual migrations into the one that
 * createTables builds: the tables no entity uses are dropped, and customer, booking and
 * saved_place are rebuilt with AUTOINCREMENT ids (booking without payment_account, saved_place
 * with a locality column again).
 */
class VersionMigration private constructor(
    val migrationIndex: Int,
    versions: Pair<Int, Int>,
) : Migration(versions.first, versions.second) {

    constructor(migrationIndex: Int) : this(
        migrationIndex,
        when (migrationIndex) {
            0 -> 23 to 24
            1 -> 24 to 25
            2 -> 26 to 27
            else -> 27 to 28
        }
    )

    /**
     * Each rebuild copies the rows into a new table, drops the old one and renames the copy, so a
     * failed copy leaves the old table in place.
     */
    override fun migrate(db: SupportSQLiteDatabase) {
        when (migrationIndex) {
            0 -> {
                db.execSQL("DROP TABLE IF EXISTS `user`")
                db.execSQL("DROP TABLE IF EXISTS `company_account`")
            }
            1 -> {
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `_new_customer` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                            "`crm_id` TEXT NOT NULL, `first_name` TEXT NOT NULL, `last_name` TEXT NOT NULL, " +
                            "`email` TEXT NOT NULL, `mobile_phone` TEXT NOT NULL, `is_loyalty_member` INTEGER NOT NULL, " +
                            "`is_loyalty_eligible` INTEGER NOT NULL)"
                )
                db.execSQL(
                    "INSERT INTO `_new_customer` (`id`,`crm_id`,`first_name`,`last_name`,`email`,`mobile_phone`," +
                            "`is_loyalty_member`,`is_loyalty_eligible`) SELECT `id`,`crm_id`,`first_name`,`last_name`," +
                            "`email`,`mobile_phone`,`is_loyalty_member`,`is_loyalty_eligible` FROM `customer`"
                )
                db.execSQL("DROP TABLE `customer`")
                db.execSQL("ALTER TABLE `_new_customer` RENAME TO `customer`")
            }
            // The snake_case vehicle_type table was replaced by vehicle_types in 25 to 26.
            2 -> {
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `_new_booking` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                            "`booking_id` INTEGER NOT NULL, `pickup` TEXT NOT NULL, `dropoff` TEXT NOT NULL, " +
                            "`pickup_lat` REAL NOT NULL, `pickup_lng` REAL NOT NULL, `dropoff_lat` REAL NOT NULL, " +
                            "`dropoff_lng` REAL NOT NULL, `cab_type` TEXT NOT NULL, `driver_note` TEXT NOT NULL, " +
                            "`flight_no` TEXT NOT NULL, `payment_details` TEXT NOT NULL, `payment_token` TEXT NOT NULL, " +
                            "`payment_card_type` INTEGER NOT NULL, `payment_method` TEXT NOT NULL, " +
                            "`estimate_price` INTEGER NOT NULL, `is_asap` INTEGER NOT NULL)"
                )
                db.execSQL(
                    "INSERT INTO `_new_booking` (`id`,`booking_id`,`pickup`,`dropoff`,`pickup_lat`,`pickup_lng`," +
                            "`dropoff_lat`,`dropoff_lng`,`cab_type`,`driver_note`,`flight_no`,`payment_details`," +
                            "`payment_token`,`payment_card_type`,`payment_method`,`estimate_price`,`is_asap`) " +
                            "SELECT `id`,`booking_id`,`pickup`,`dropoff`,`pickup_lat`,`pickup_lng`,`dropoff_lat`," +
                            "`dropoff_lng`,`cab_type`,`driver_note`,`flight_no`,`payment_details`,`payment_token`," +
                            "`payment_card_type`,`payment_method`,`estimate_price`,`is_asap` FROM `booking`"
                )
                db.execSQL("DROP TABLE `booking`")
                db.execSQL("ALTER TABLE `_new_booking` RENAME TO `booking`")
                db.execSQL("DROP TABLE IF EXISTS `vehicle_type`")
            }
            // Copied rows get an empty locality; their address already holds it since 17 to 18.
            else -> {
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `_new_saved_place` (`save_place_id` TEXT NOT NULL, " +
                            "`name` TEXT NOT NULL, `address` TEXT NOT NULL, `locality` TEXT NOT NULL DEFAULT '', " +
                            "`lat` REAL NOT NULL, `lng` REAL NOT NULL, `note` TEXT, `type` TEXT NOT NULL, " +
                            "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)"
                )
                db.execSQL(
                    "INSERT INTO `_new_saved_place` (`save_place_id`,`name`,`address`,`lat`,`lng`,`note`,`type`,`id`) " +
                            "SELECT `save_place_id`,`name`,`address`,`lat`,`lng`,`note`,`type`,`id` FROM `saved_place`"
                )
                db.execSQL("DROP TABLE `saved_place`")
                db.execSQL("ALTER TABLE `_new_saved_place` RENAME TO `saved_place`")
            }
        }
    }
}
