/*
 * Defines the Room schema migrations for the app database, and each SchemaMigration is picked by a
 * small integer index. The index constructor maps that index to the start and end version that
 * Room uses to chain migrations, and migrate switches on the same index to run that step's SQL on
 * the open database. Most steps either add a column with a default or rebuild a table: create a
 * new_ copy, copy the rows with INSERT ... SELECT, drop the old table and rename the copy. Several
 * steps read tables or columns left by earlier steps, so they hold only when run in ascending
 * version order. For example, new_user is created at 1→2 and is only swapped in for user at 9→10.
 */
package app.database.migration

import android.database.sqlite.SQLiteException
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * All implemented DB migration scripts.
 */
class SchemaMigration private constructor(
    val migrationIndex: Int,
    versions: Pair<Int, Int>,
) : Migration(versions.first, versions.second) {

    /**
     * Maps an index to its version step, so this table and the branches of migrate must stay in
     * step with each other. The indices are not in version order: 11 is 1→2, 15 to 20 cover 4→10,
     * 1 to 10 cover 10→20 and 12 to 14 cover 20→23. Any index not listed, including 0 and 21,
     * falls to 25→26. So SchemaMigration(0) is a 25→26 step that runs the vehicle_types script,
     * while SchemaMigration(21) is a 25→26 step that runs nothing.
     */
    constructor(migrationIndex: Int) : this(
        migrationIndex,
        when (migrationIndex) {
            1 -> (10 to 11)
            2 -> (11 to 12)
            3 -> 12 to 13
            4 -> 13 to 14
            5 -> 14 to 15
            6 -> 15 to 16
            7 -> 16 to 17
            8 -> 17 to 18
            9 -> 18 to 19
            10 -> 19 to 20
            // This is the earliest step. It builds the starting tables, and the new_user table it
            // creates stays unused until index 20 renames it to user.
            11 -> 1 to 2
            12 -> 20 to 21
            13 -> 21 to 22
            14 -> 22 to 23
            // From here, indices 15 to 20 run versions 4→10 in order, each index one version
            // higher than the last.
            15 -> 4 to 5
            16 -> 5 to 6
            17 -> 6 to 7
            18 -> 7 to 8
            19 -> 8 to 9
            20 -> 9 to 10
            else -> 25 to 26
        }
    )

    // Migration between the given versions that runs no scripts
    constructor(startVersion: Int, endVersion: Int) : this(21, startVersion to endVersion)

    /**
     * Room calls this with the database when it upgrades across startVersion→endVersion. Each
     * branch issues its execSQL calls in sequence, and an SQL error from any of them throws out of
     * migrate, except inside index 16.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        // Only migrationIndex decides which script runs; startVersion and endVersion are not read
        // here. The SQL and its version step therefore agree only through the constructor mapping.
        when (migrationIndex) {
            // Index 0, the 25→26 step, adds vehicle_types with camelCase columns. IF NOT EXISTS
            // makes it a no-op when the table is already present, so running it again does not
            // fail. This is a different table from vehicle_type, which index 10 creates.
            0 -> {
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `vehicle_types` " +
                            "(`id` INTEGER NOT NULL, " +
                            "`code` TEXT NOT NULL, " +
                            "`name` TEXT NOT NULL, " +
                            "`claim` TEXT NOT NULL, " +
                            "`description` TEXT NOT NULL, " +
                            "`order` INTEGER NOT NULL, " +
                            "`defaultWaitingTime` INTEGER NOT NULL, " +
                            "`capacityMin` INTEGER NOT NULL, " +
                            "`capacityMax` INTEGER NOT NULL, " +
                            "`iconUrlSide` TEXT NOT NULL, " +
                            "`iconUrlTop` TEXT NOT NULL, " +
                            "`driverFeatureIds` TEXT NOT NULL, " +
                            "`vehicleFeatureIds` TEXT NOT NULL, " +
                            "`oldVehicleTypeName` TEXT NOT NULL, PRIMARY KEY(`id`))"
                )
            }

            // Step 10→11 rebuilds booking with the same columns minus waiting_time, so that column
            // and its values are gone after this step. Every other column is copied by name.
            1 -> {
                database.execSQL(
                    "CREATE TABLE new_booking (" +
                            "id INTEGER NOT NULL, " +
                            "booking_id INTEGER NOT NULL, " +
                            "pickup_lat REAL NOT NULL, " +
                            "pickup_lng REAL NOT NULL, " +
                            "dropoff_lat REAL NOT NULL, " +
                            "dropoff_lng REAL NOT NULL, " +
                            "cab_type TEXT NOT NULL, " +
                            "driver_note TEXT NOT NULL, " +
                            "flight_no TEXT NOT NULL, " +
                            "payment_details TEXT NOT NULL, " +
                            "payment_token TEXT NOT NULL, " +
                            "payment_account TEXT NOT NULL, " +
                            "payment_card_type INTEGER NOT NULL, " +
                            "payment_method TEXT NOT NULL, " +
                            "estimate_price INTEGER NOT NULL, " +
                            "pickup TEXT NOT NULL, " +
                            "dropoff TEXT NOT NULL, " +
                            "PRIMARY KEY(id))"
                )
                // Columns are listed on both sides and values match by position. A NOT NULL column
                // added to the CREATE above but not here gets no value, and the INSERT then fails
                // whenever booking has rows.
                database.execSQL(
                    "INSERT INTO new_booking (" +
                            "id, " +
                            "booking_id, " +
                            "pickup_lat, " +
                            "pickup_lng, " +
                            "dropoff_lat, " +
                            "dropoff_lng, " +
                            "cab_type, " +
                            "driver_note, " +
                            "flight_no, " +
                            "payment_details, " +
                            "payment_token, " +
                            "payment_account, " +
                            "payment_card_type, " +
                            "payment_method, " +
                            "estimate_price, " +
                            "pickup, " +
                            "dropoff" +
                            ") SELECT " +
                            "booking.id, " +
                            "booking.booking_id, " +
                            "booking.pickup_lat, " +
                            "booking.pickup_lng, " +
                            "booking.dropoff_lat, " +
                            "booking.dropoff_lng, " +
                            "booking.cab_type, " +
                            "booking.driver_note, " +
                            "booking.flight_no, " +
                            "booking.payment_details, " +
                            "booking.payment_token, " +
                            "booking.payment_account, " +
                            "booking.payment_card_type, " +
                            "booking.payment_method, " +
                            "booking.estimate_price, " +
                            "booking.pickup, " +
                            "booking.dropoff" +
                            " FROM booking"
                )
                // The drop must follow the copy or the rows are lost. The rename then gives the
                // copy the name that later steps refer to.
                database.execSQL("DROP TABLE booking")
                database.execSQL("ALTER TABLE new_booking RENAME TO booking")
            }
            // Step 11→12 adds is_asap by rebuilding the table rather than with ALTER TABLE ADD
            // COLUMN. Existing rows get is_asap from the literal in the SELECT.
            2 -> {
                database.execSQL(
                    "CREATE TABLE new_booking (" +
                            "id INTEGER NOT NULL, " +
                            "booking_id INTEGER NOT NULL, " +
                            "pickup_lat REAL NOT NULL, " +
                            "pickup_lng REAL NOT NULL, " +
                            "dropoff_lat REAL NOT NULL, " +
                            "dropoff_lng REAL NOT NULL, " +
                            "cab_type TEXT NOT NULL, " +
                            "driver_note TEXT NOT NULL, " +
                            "flight_no TEXT NOT NULL, " +
                            "payment_details TEXT NOT NULL, " +
                            "payment_token TEXT NOT NULL, " +
                            "payment_account TEXT NOT NULL, " +
                            "payment_card_type INTEGER NOT NULL, " +
                            "payment_method TEXT NOT NULL, " +
                            "estimate_price INTEGER NOT NULL, " +
                            "pickup TEXT NOT NULL, " +
                            "dropoff TEXT NOT NULL, " +
                            "is_asap INTEGER NOT NULL, " +
                            "PRIMARY KEY(id))"
                )
                // The literal 0 sits in the is_asap position. A booking with id 7 therefore comes
                // out with is_asap 0 and all its other values unchanged.
                database.execSQL(
                    "INSERT INTO new_booking (" +
                            "id, " +
                            "booking_id, " +
                            "pickup_lat, " +
                            "pickup_lng, " +
                            "dropoff_lat, " +
                            "dropoff_lng, " +
                            "cab_type, " +
                            "driver_note, " +
                            "flight_no, " +
                            "payment_details, " +
                            "payment_token, " +
                            "payment_account, " +
                            "payment_card_type, " +
                            "payment_method, " +
                            "estimate_price, " +
                            "pickup, " +
                            "dropoff, " +
                            "is_asap" +
                            ") SELECT " +
                            "booking.id, " +
                            "booking.booking_id, " +
                            "booking.pickup_lat, " +
                            "booking.pickup_lng, " +
                            "booking.dropoff_lat, " +
                            "booking.dropoff_lng, " +
                            "booking.cab_type, " +
                            "booking.driver_note, " +
                            "booking.flight_no, " +
                            "booking.payment_details, " +
                            "booking.payment_token, " +
                            "booking.payment_account, " +
                            "booking.payment_card_type, " +
                            "booking.payment_method, " +
                            "booking.estimate_price, " +
                            "booking.pickup, " +
                            "booking.dropoff, " +
                            "0" +
                            " FROM booking"
                )
                database.execSQL("DROP TABLE booking")
                database.execSQL("ALTER TABLE new_booking RENAME TO booking")
            }
            // Step 12→13 gives every existing saved place an empty locality. Index 8 later folds
            // this column into address.
            3 -> {
                database.execSQL("ALTER TABLE saved_place ADD COLUMN locality TEXT NOT NULL DEFAULT ''")
            }
            // Step 13→14 gives every existing user a crm_id of ''.
            4 -> {
                database.execSQL("ALTER TABLE user ADD COLUMN crm_id TEXT NOT NULL DEFAULT ''")
            }
            // Step 14→15 creates customer empty; no rows are copied into it from user.
            5 -> {
                database.execSQL(
                    "CREATE TABLE customer (id INTEGER NOT NULL, " +
                            "crm_id VARCHAR NOT NULL, " +
                            "first_name TEXT NOT NULL, " +
                            "last_name TEXT NOT NULL, " +
                            "email TEXT NOT NULL, " +
                            "mobile_phone TEXT NOT NULL, " +
                            "is_loyalty_member INTEGER NOT NULL, " +
                            "is_loyalty_eligible INTEGER NOT NULL, " +
                            "PRIMARY KEY(id))"
                )
            }
            // Step 15→16 creates voucher empty. Its applicable_services column and three discount
            // columns are removed again by index 9.
            6 -> {
                database.execSQL(
                    "CREATE TABLE voucher (" +
                            "voucher_id TEXT NOT NULL," +
                            "applicable_services TEXT NOT NULL," +
                            "description TEXT NOT NULL," +
                            "discount_percentage INTEGER NOT NULL," +
                            "discount_type TEXT NOT NULL," +
                            "discount_value INTEGER NOT NULL," +
                            "is_mandatory INTEGER NOT NULL," +
                            "is_promoted INTEGER NOT NULL," +
                            "is_valid INTEGER NOT NULL," +
                            "is_saved INTEGER NOT NULL," +
                            "name TEXT NOT NULL," +
                            "priority INTEGER NOT NULL," +
                            "valid_to TEXT NOT NULL," +
                            "voucher_code TEXT NOT NULL," +
                            "voucher_image_url TEXT NOT NULL," +
                            "code_type TEXT NOT NULL," +
                            "PRIMARY KEY(voucher_id))"
                )
            }
            // Step 16→17 sets is_threeds_enabled to 0 for every existing card.
            7 -> {
                database.execSQL("ALTER TABLE credit_card ADD COLUMN is_threeds_enabled INTEGER NOT NULL DEFAULT 0")
            }
            // Step 17→18 rebuilds saved_place. The note column becomes nullable, locality is
            // merged into address and dropped, and save_place_id is added after the swap.
            8 -> {
                database.execSQL(
                    "CREATE TABLE `new_saved_place` " +
                            "(`id` INTEGER NOT NULL, " +
                            "`name` TEXT NOT NULL, " +
                            "`address` TEXT NOT NULL, " +
                            "`note` TEXT, " + // note is a nullable column :-(
                            "`lat` REAL NOT NULL, " +
                            "`lng` REAL NOT NULL, " +
                            "`type` TEXT NOT NULL, " +
                            "PRIMARY KEY(`id`))"
                )
                // The SQL || operator concatenates strings. Address '1 Main St' with locality
                // 'Soho' becomes '1 Main St, Soho', and with the default locality '' it becomes '1
                // Main St, '.
                database.execSQL(
                    "INSERT INTO " +
                            "new_saved_place " +
                            "(id, " +
                            "name, " +
                            "address, " +
                            "note, " +
                            "lat, " +
                            "lng, " +
                            "type" +
                            ") SELECT " +
                            "saved_place.id, " +
                            "saved_place.name, " +
                            "saved_place.address || \', \' || saved_place.locality, " + // appends the locality to the address, separated by a comma
                            "saved_place.note, " +
                            "saved_place.lat, " +
                            "saved_place.lng, " +
                            "saved_place.type" +
                            " FROM saved_place"
                )

                // The drop and rename come after the copy. save_place_id is added only once the
                // renamed table exists, and each row gets ''.
                database.execSQL("DROP TABLE saved_place")
                database.execSQL("ALTER TABLE new_saved_place RENAME TO saved_place")
                //add the save_place_id column
                database.execSQL("ALTER TABLE saved_place ADD COLUMN save_place_id TEXT NOT NULL DEFAULT ''")
            }
            // Step 18→19 rebuilds voucher without applicable_services, discount_percentage,
            // discount_type and discount_value. The other twelve columns are copied unchanged.
            9 -> {
                database.execSQL(
                    "CREATE TABLE new_voucher (" +
                            "voucher_id TEXT NOT NULL," +
                            "description TEXT NOT NULL," +
                            "is_mandatory INTEGER NOT NULL," +
                            "is_promoted INTEGER NOT NULL," +
                            "is_valid INTEGER NOT NULL," +
                            "is_saved INTEGER NOT NULL," +
                            "name TEXT NOT NULL," +
                            "priority INTEGER NOT NULL," +
                            "valid_to TEXT NOT NULL," +
                            "voucher_code TEXT NOT NULL," +
                            "voucher_image_url TEXT NOT NULL," +
                            "code_type TEXT NOT NULL," +
                            "PRIMARY KEY(voucher_id))"
                )
                database.execSQL(
                    "INSERT INTO " +
                            "new_voucher (" +
                            "voucher_id," +
                            "description," +
                            "is_mandatory," +
                            "is_promoted," +
                            "is_valid," +
                            "is_saved," +
                            "name," +
                            "priority," +
                            "valid_to," +
                            "voucher_code," +
                            "voucher_image_url," +
                            "code_type" +
                            ")" +
                            "SELECT " +
                            "voucher.voucher_id," +
                            "voucher.description," +
                            "voucher.is_mandatory," +
                            "voucher.is_promoted," +
                            "voucher.is_valid," +
                            "voucher.is_saved," +
                            "voucher.name," +
                            "voucher.priority," +
                            "voucher.valid_to," +
                            "voucher.voucher_code," +
                            "voucher.voucher_image_url," +
                            "voucher.code_type" +
                            " FROM voucher"
                )
                database.execSQL("DROP TABLE voucher")
                database.execSQL("ALTER TABLE new_voucher RENAME TO voucher")

            }
            // Step 19→20. The table starts empty, and its column names are snake_case, unlike
            // vehicle_types in index 0.
            10 -> {// creates the vehicle_type table
                database.execSQL(
                    "CREATE TABLE vehicle_type (" +
                            "id INTEGER NOT NULL," +
                            "code TEXT NOT NULL," +
                            "name TEXT NOT NULL," +
                            "claim TEXT NOT NULL," +
                            "description TEXT NOT NULL," +
                            "vehicle_order INTEGER NOT NULL," +
                            "default_waiting_time INTEGER NOT NULL," +
                            "capacity_min INTEGER NOT NULL," +
                            "capacity_max INTEGER NOT NULL," +
                            "icon_url_side_view TEXT NOT NULL," +
                            "icon_url_top_view TEXT NOT NULL," +
                            "driver_feature_ids TEXT NOT NULL," +
                            "vehicle_feature_ids TEXT NOT NULL," +
                            "old_vehicle_type_name TEXT NOT NULL," +
                            "PRIMARY KEY(id)" +
                            ")"
                )
            }
            // Step 1→2 creates the first tables, all with nullable columns. new_user is not
            // renamed here; index 20 later drops user and renames new_user in its place.
            11 -> {
                database.execSQL(
                    "CREATE TABLE `new_user` (" +
                            "`id` INTEGER, " +
                            "`guid` VARCHAR, " +
                            "`first_name` TEXT, " +
                            "`last_name` TEXT, " +
                            "`email` TEXT, " +
                            "`country_code` TEXT, " +
                            "`mobile_no` TEXT, " +
                            "PRIMARY KEY(`id`))"
                )
                // This booking has guid where later versions have booking_id. STRING is not a type
                // name that SQLite maps to TEXT, so those three payment columns get NUMERIC
                // affinity.
                database.execSQL(
                    "CREATE TABLE `booking` (" +
                            "`id` INTEGER, " +
                            "`guid` VARCHAR, " +
                            "`pickup_lat` REAL, " +
                            "`pickup_lng` REAL, " +
                            "`dropoff_lat` REAL, " +
                            "`dropoff_lng` REAL, " +
                            "`cab_type` TEXT, " +
                            "`driver_note` TEXT, " +
                            "`flight_no` TEXT, " +
                            "`waiting_time` INTEGER, " +
                            "`payment_details` TEXT, " +
                            "`payment_token` TEXT, " +
                            "`payment_account` STRING, " +
                            "`payment_card_type` STRING, " +
                            "`payment_method` STRING, " +
                            "PRIMARY KEY(`id`))"
                )
                // company_account is created here, and no other step in this class changes it.
                database.execSQL(
                    "CREATE TABLE `company_account` (" +
                            "`id` INTEGER, " +
                            "`digits` TEXT, " +
                            "`company_name` TEXT, " +
                            "PRIMARY KEY(`id`))"
                )
                // Later steps act on this table: index 7 adds is_threeds_enabled, index 13 empties
                // it and index 14 replaces it.
                database.execSQL(
                    "CREATE TABLE `credit_card` (" +
                            "`id` INTEGER, " +
                            "`last_digits` TEXT, " +
                            "`card_type` INTEGER, " +
                            "`payment_token` TEXT, " +
                            "PRIMARY KEY(`id`))"
                )
                // notification exists from 1→2 until index 12 drops it at 20→21.
                database.execSQL(
                    "CREATE TABLE `notification` (" +
                            "`id` INTEGER, " +
                            "`date` TEXT, " +
                            "`time` TEXT, " +
                            "`title` TEXT, " +
                            "`desc` TEXT, " +
                            "PRIMARY KEY(`id`))"
                )
            }
            // Step 20→21. DROP TABLE without IF EXISTS throws if notification is absent.
            12 -> {
                database.execSQL("DROP TABLE notification")
            }
            // Step 21→22 deletes every card row but keeps the table and its columns.
            13 -> {
                database.execSQL("DELETE FROM credit_card")
            }
            // Step 22→23 recreates credit_card empty, with a TEXT id and new last_four_digits and
            // name columns. is_threeds_enabled from index 7 is not part of the new layout.
            14 -> {
                database.execSQL("DROP TABLE credit_card")
                database.execSQL(
                    "CREATE TABLE credit_card (" +
                            "id TEXT NOT NULL, " +
                            "last_four_digits TEXT NOT NULL, " +
                            "card_type INTEGER NOT NULL, " +
                            "name TEXT NOT NULL, " +
                            "PRIMARY KEY(id))"
                )
            }
            // Step 4→5 gives existing bookings an estimate_price of 0. Indices 20, 1 and 2 carry
            // this column forward when they rebuild booking.
            15 -> {
                database.execSQL("ALTER TABLE booking ADD COLUMN estimate_price INTEGER NOT NULL DEFAULT 0")
            }
            // Step 5→6. Any SQLiteException from the ALTER, such as a duplicate column name, is
            // caught and ignored, so the step completes either way.
            16 -> {
                try {
                    database.execSQL("ALTER TABLE user ADD COLUMN loyaltySchemeBalance TEXT")
                } catch (e: SQLiteException) {
                }

            }
            // Step 6→7. No rows are copied from the old user table, so user is empty afterwards.
            // The new table already includes loyaltySchemeBalance, the column that index 16 tried
            // to add.
            17 -> {
                // 1. Create 'legacy_user_tmp' table,
                // 2. Drop 'user' table,
                // 3. Rename 'legacy_user_tmp' to 'user'
                database.execSQL(
                    "CREATE TABLE `legacy_user_tmp` (" +
                            "`id` INTEGER, " +
                            "`firstName` TEXT, " +
                            "`lastName` TEXT, " +
                            "`email` TEXT, " +
                            "`prefix` TEXT, " +
                            "`mobNo` TEXT, " +
                            "`prefAddrs` TEXT, " +
                            "`contactId` TEXT, " +
                            "`pictureUrl` TEXT, " +
                            "`customerId` TEXT, " +
                            "`onAccountPin` TEXT, " +
                            "`loyaltySchemeBalance` TEXT, " +
                            "PRIMARY KEY(`id`))"
                )
                database.execSQL("DROP TABLE user")
                database.execSQL("ALTER TABLE legacy_user_tmp RENAME TO user")
            }
            // Step 7→8. A plain CREATE throws if saved_place already exists. note is NOT NULL here
            // and becomes nullable at index 8.
            18 -> {
                database.execSQL(
                    "CREATE TABLE `saved_place` (" +
                            "`id` INTEGER NOT NULL, " +
                            "`name` TEXT NOT NULL, " +
                            "`address` TEXT NOT NULL, " +
                            "`note` TEXT NOT NULL, " +
                            "`lat` REAL NOT NULL, " +
                            "`lng` REAL NOT NULL, " +
                            "`type` TEXT NOT NULL, " +
                            "PRIMARY KEY(`id`)" +
                            ")"
                )
            }
            // Step 8→9 gives both columns '' for existing bookings. Index 20 relies on them being
            // present when it copies booking.
            19 -> {
                database.execSQL("ALTER TABLE booking ADD COLUMN pickup TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE booking ADD COLUMN dropoff TEXT NOT NULL DEFAULT ''")
            }
            // Step 9→10 rebuilds booking with NOT NULL columns and a booking_id, then swaps
            // new_user in for user. The copy reads waiting_time, estimate_price, pickup and
            // dropoff, so indices 11, 15 and 19 must already have run.
            20 -> {
                database.execSQL(
                    "CREATE TABLE new_booking (" +
                            "id INTEGER NOT NULL, " +
                            "booking_id INTEGER NOT NULL, " +
                            "pickup_lat REAL NOT NULL, " +
                            "pickup_lng REAL NOT NULL, " +
                            "dropoff_lat REAL NOT NULL, " +
                            "dropoff_lng REAL NOT NULL, " +
                            "cab_type TEXT NOT NULL, " +
                            "driver_note TEXT NOT NULL, " +
                            "flight_no TEXT NOT NULL, " +
                            "waiting_time INTEGER NOT NULL, " +
                            "payment_details TEXT NOT NULL, " +
                            "payment_token TEXT NOT NULL, " +
                            "payment_account TEXT NOT NULL, " +
                            "payment_card_type INTEGER NOT NULL, " +
                            "payment_method TEXT NOT NULL, " +
                            "estimate_price INTEGER NOT NULL, " +
                            "pickup TEXT NOT NULL, dropoff TEXT NOT NULL, " +
                            "PRIMARY KEY(id))"
                )
                // guid is not copied; every row gets booking_id 0 from the literal. The source
                // columns from index 11 are nullable, so a NULL in any copied column breaks a NOT
                // NULL rule here, and the exception propagates out of migrate.
                database.execSQL(
                    "INSERT INTO new_booking (" +
                            "id, " +
                            "booking_id, " +
                            "pickup_lat, " +
                            "pickup_lng, " +
                            "dropoff_lat, " +
                            "dropoff_lng, " +
                            "cab_type, " +
                            "driver_note, " +
                            "flight_no, " +
                            "waiting_time, " +
                            "payment_details, " +
                            "payment_token, " +
                            "payment_account, " +
                            "payment_card_type, " +
                            "payment_method, " +
                            "estimate_price, " +
                            "pickup, " +
                            "dropoff" +
                            ") SELECT " +
                            "booking.id, " +
                            "0, " +
                            "booking.pickup_lat, " +
                            "booking.pickup_lng, " +
                            "booking.dropoff_lat, " +
                            "booking.dropoff_lng, " +
                            "booking.cab_type, " +
                            "booking.driver_note, " +
                            "booking.flight_no, " +
                            "booking.waiting_time, " +
                            "booking.payment_details, " +
                            "booking.payment_token, " +
                            "booking.payment_account, " +
                            "booking.payment_card_type, " +
                            "booking.payment_method, " +
                            "booking.estimate_price, " +
                            "booking.pickup, " +
                            "booking.dropoff" +
                            " FROM booking"
                )
                // booking is dropped only after the copy has succeeded.
                database.execSQL("DROP TABLE booking")
                database.execSQL("ALTER TABLE new_booking RENAME TO booking")
                // The user table rebuilt at 6→7 is dropped without copying its rows. It is
                // replaced by new_user from 1→2, which has guid, country_code and mobile_no
                // columns and nullable types.
                database.execSQL("DROP TABLE user")
                database.execSQL("ALTER TABLE new_user RENAME TO user")
            }
            else -> { /* do nothing */
            }
        }
    }
}
