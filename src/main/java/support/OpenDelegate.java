/*
 * Holds the schema steps that OpenCallback wraps in a RoomOpenHelper.Delegate, and RoomOpenHelper
 * decides when each one runs. createAllTables and onValidateSchema pass straight through to the
 * static createTables and validateTables, so the schema exists in two forms: CREATE statements and
 * expected TableInfo shapes. These two forms have to describe the same tables. onCreate, onOpen
 * and dropAllTables end in dispatch calls on the database field, so that field must be set before
 * the helper opens the file. The identity hash that createTables writes must also equal
 * OpenCallback.IDENTITY_HASH.
 */
package support;

import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.evnevik.customer.data.room.EvnevikDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Schema work for the open helper of evnevik.db: creates, drops and validates the six tables and
 * hands the open and create events to the database. Both fields are set before the open callback
 * is built from this delegate.
 */
public class OpenDelegate {
    /**
     * Receiver of every dispatch call in this class; onCreate, onOpen and dropAllTables throw a
     * NullPointerException if it is still null when they run.
     */
    public EvnevikDatabase_Impl database;
    // The schema version this delegate creates and validates.
    public int version;

    /**
     * Because createTables also writes the room_master_table row, a file created through this path
     * already holds the identity hash that the open helper checks.
     */
    public void createAllTables(SupportSQLiteDatabase db) {
        createTables(db);
    }

    /**
     * Used by destructive migration only; every row is lost.
     */
    public void dropAllTables(SupportSQLiteDatabase db) {
        // No table has foreign keys, as validateTables expects, so the drop order does not matter;
        // IF EXISTS keeps a table that is already missing from failing the call.
        db.execSQL("DROP TABLE IF EXISTS `customer`");
        db.execSQL("DROP TABLE IF EXISTS `booking`");
        db.execSQL("DROP TABLE IF EXISTS `credit_card`");
        db.execSQL("DROP TABLE IF EXISTS `saved_place`");
        db.execSQL("DROP TABLE IF EXISTS `voucher`");
        db.execSQL("DROP TABLE IF EXISTS `vehicle_types`");
        // The database is told of the destructive migration only after all six tables are gone.
        database.dispatchDestructiveMigration(db);
    }

    /**
     * Lets EvnevikDatabase_Impl react to a newly created file.
     */
    public void onCreate(SupportSQLiteDatabase db) {
        database.dispatchCreate(db);
    }

    /**
     * Lets EvnevikDatabase_Impl react each time the file is opened.
     */
    public void onOpen(SupportSQLiteDatabase db) {
        database.dispatchOpen(db);
    }

    /**
     * DBUtil.dropFtsSyncTriggers removes Room's FTS sync triggers before migrations change the
     * schema; none of the tables that createTables makes is an FTS table.
     */
    public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
    }

    /**
     * Has no body, so nothing extra runs once the migrations end.
     */
    public void onPostMigrate(SupportSQLiteDatabase db) {
    }

    /**
     * A result marked invalid makes Room refuse to open the file and report the message that
     * validateTables built.
     */
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        return validateTables(db);
    }

    // Create all tables.
    public static void createTables(SupportSQLiteDatabase supportSQLiteDatabase){
        // IF NOT EXISTS lets this run again without failing on tables that already exist. Any
        // change to a statement here needs the same change in validateTables, or validation
        // reports a mismatch.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `customer` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `crm_id` TEXT NOT NULL, `first_name` TEXT NOT NULL, `last_name` TEXT NOT NULL, `email` TEXT NOT NULL, `mobile_phone` TEXT NOT NULL, `is_loyalty_member` INTEGER NOT NULL, `is_loyalty_eligible` INTEGER NOT NULL)");
        // Its 17 columns, all NOT NULL, correspond one to one with the 17 entries that
        // validateTables puts in the booking map, with id alone as the key.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `booking` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `booking_id` INTEGER NOT NULL, `pickup` TEXT NOT NULL, `dropoff` TEXT NOT NULL, `pickup_lat` REAL NOT NULL, `pickup_lng` REAL NOT NULL, `dropoff_lat` REAL NOT NULL, `dropoff_lng` REAL NOT NULL, `cab_type` TEXT NOT NULL, `driver_note` TEXT NOT NULL, `flight_no` TEXT NOT NULL, `payment_details` TEXT NOT NULL, `payment_token` TEXT NOT NULL, `payment_card_type` INTEGER NOT NULL, `payment_method` TEXT NOT NULL, `estimate_price` INTEGER NOT NULL, `is_asap` INTEGER NOT NULL)");
        // The key is declared in a PRIMARY KEY clause, is TEXT and has no AUTOINCREMENT, so each
        // insert must supply an id; with NOT NULL, a missing id is rejected.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `credit_card` (`id` TEXT NOT NULL, `last_four_digits` TEXT NOT NULL, `card_type` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // The id primary key is the last column and save_place_id is not a key. Locality's DEFAULT
        // '' must stay equal to the "''" default checked in validateTables.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `saved_place` (`save_place_id` TEXT NOT NULL, `name` TEXT NOT NULL, `address` TEXT NOT NULL, `locality` TEXT NOT NULL DEFAULT '', `lat` REAL NOT NULL, `lng` REAL NOT NULL, `note` TEXT, `type` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Flags such as is_valid and is_saved are INTEGER because SQLite has no boolean type;
        // valid_to is stored as TEXT, not as a number.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `voucher` (`voucher_id` TEXT NOT NULL, `description` TEXT NOT NULL, `is_mandatory` INTEGER NOT NULL, `is_promoted` INTEGER NOT NULL, `is_valid` INTEGER NOT NULL, `is_saved` INTEGER NOT NULL, `name` TEXT NOT NULL, `priority` INTEGER NOT NULL, `valid_to` TEXT NOT NULL, `voucher_code` TEXT NOT NULL, `voucher_image_url` TEXT NOT NULL, `code_type` TEXT NOT NULL, PRIMARY KEY(`voucher_id`))");
        // The order column is backquoted because ORDER is an SQL keyword; unquoted, the statement
        // fails to parse.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `vehicle_types` (`id` INTEGER NOT NULL, `code` TEXT NOT NULL, `name` TEXT NOT NULL, `claim` TEXT NOT NULL, `description` TEXT NOT NULL, `order` INTEGER NOT NULL, `defaultWaitingTime` INTEGER NOT NULL, `capacityMin` INTEGER NOT NULL, `capacityMax` INTEGER NOT NULL, `iconUrlSide` TEXT NOT NULL, `iconUrlTop` TEXT NOT NULL, `driverFeatureIds` TEXT NOT NULL, `vehicleFeatureIds` TEXT NOT NULL, `oldVehicleTypeName` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Room keeps the identity hash in this table and compares it with
        // OpenCallback.IDENTITY_HASH, so the string in the next statement and that constant must
        // change together.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites the row with id 42, so repeated calls keep a single row
        // holding this hash.
        supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6ec50ed9099f4203ae1ca45d036c2d74')");
    }
    /**
     * Compares each table against its expected shape in a fixed order and returns on the first
     * mismatch. The message shows the expected and found schemas. Success carries a null message.
     */
    public static RoomOpenHelper.ValidationResult validateTables(final SupportSQLiteDatabase db) {
        // TableInfo compares the columns as a map keyed by name, so the order of the puts need not
        // follow the CREATE statement; the HashMap capacity is only a sizing hint and is never
        // checked against the column count.
        final HashMap<String, TableInfo.Column> _columnsCustomer = new HashMap<String, TableInfo.Column>(8);
        // The Column arguments are name, type, not-null, primary key position (0 for none),
        // default value, and where the column came from.
        _columnsCustomer.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCustomer.put("crm_id", new TableInfo.Column("crm_id", "TEXT", true, 0, null, 1));
        _columnsCustomer.put("first_name", new TableInfo.Column("first_name", "TEXT", true, 0, null, 1));
        _columnsCustomer.put("last_name", new TableInfo.Column("last_name", "TEXT", true, 0, null, 1));
        _columnsCustomer.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, 1));
        _columnsCustomer.put("mobile_phone", new TableInfo.Column("mobile_phone", "TEXT", true, 0, null, 1));
        _columnsCustomer.put("is_loyalty_member", new TableInfo.Column("is_loyalty_member", "INTEGER", true, 0, null, 1));
        _columnsCustomer.put("is_loyalty_eligible", new TableInfo.Column("is_loyalty_eligible", "INTEGER", true, 0, null, 1));
        // The foreign key and index sets are empty, so every table is expected to have neither.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCustomer = new HashSet<TableInfo.Index>(0);
        // The name given here must equal the name passed to TableInfo.read, because the name is
        // part of what TableInfo.equals compares.
        final TableInfo _infoCustomer = new TableInfo("customer", _columnsCustomer, _foreignKeysCustomer, _indicesCustomer);
        // The schema is read from the live database, so the result reflects the file on disk and
        // not createTables.
        final TableInfo _existingCustomer = TableInfo.read(db, "customer");
        // If the file's customer table lacked email, the method would return here naming customer,
        // even if booking also differed.
        if (!_infoCustomer.equals(_existingCustomer)) {
            // The text in parentheses names the model class that maps to the table, which shows
            // which class to change along with the schema.
            return new RoomOpenHelper.ValidationResult(false, "customer(com.evnevik.customer.data.model.table.Customer).\n"
                    + " Expected:\n" + _infoCustomer + "\n"
                    + " Found:\n" + _existingCustomer);
        }
        // Seventeen entries, one for each column of the booking CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsBooking = new HashMap<String, TableInfo.Column>(17);
        _columnsBooking.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        // booking_id has key position 0 and no index backs it, so the schema does not stop two
        // rows from sharing a booking_id.
        _columnsBooking.put("booking_id", new TableInfo.Column("booking_id", "INTEGER", true, 0, null, 1));
        _columnsBooking.put("pickup", new TableInfo.Column("pickup", "TEXT", true, 0, null, 1));
        _columnsBooking.put("dropoff", new TableInfo.Column("dropoff", "TEXT", true, 0, null, 1));
        _columnsBooking.put("pickup_lat", new TableInfo.Column("pickup_lat", "REAL", true, 0, null, 1));
        _columnsBooking.put("pickup_lng", new TableInfo.Column("pickup_lng", "REAL", true, 0, null, 1));
        _columnsBooking.put("dropoff_lat", new TableInfo.Column("dropoff_lat", "REAL", true, 0, null, 1));
        _columnsBooking.put("dropoff_lng", new TableInfo.Column("dropoff_lng", "REAL", true, 0, null, 1));
        _columnsBooking.put("cab_type", new TableInfo.Column("cab_type", "TEXT", true, 0, null, 1));
        _columnsBooking.put("driver_note", new TableInfo.Column("driver_note", "TEXT", true, 0, null, 1));
        _columnsBooking.put("flight_no", new TableInfo.Column("flight_no", "TEXT", true, 0, null, 1));
        _columnsBooking.put("payment_details", new TableInfo.Column("payment_details", "TEXT", true, 0, null, 1));
        _columnsBooking.put("payment_token", new TableInfo.Column("payment_token", "TEXT", true, 0, null, 1));
        _columnsBooking.put("payment_card_type", new TableInfo.Column("payment_card_type", "INTEGER", true, 0, null, 1));
        _columnsBooking.put("payment_method", new TableInfo.Column("payment_method", "TEXT", true, 0, null, 1));
        _columnsBooking.put("estimate_price", new TableInfo.Column("estimate_price", "INTEGER", true, 0, null, 1));
        // NOT NULL means a row cannot leave is_asap empty; it always holds a stored value.
        _columnsBooking.put("is_asap", new TableInfo.Column("is_asap", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBooking = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBooking = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBooking = new TableInfo("booking", _columnsBooking, _foreignKeysBooking, _indicesBooking);
        final TableInfo _existingBooking = TableInfo.read(db, "booking");
        if (!_infoBooking.equals(_existingBooking)) {
            return new RoomOpenHelper.ValidationResult(false, "booking(com.evnevik.customer.data.model.booking.tenant.Booking).\n"
                    + " Expected:\n" + _infoBooking + "\n"
                    + " Found:\n" + _existingBooking);
        }
        // Four entries, one for each credit_card column.
        final HashMap<String, TableInfo.Column> _columnsCreditCard = new HashMap<String, TableInfo.Column>(4);
        // The primary key here is TEXT, matching the credit_card CREATE statement.
        _columnsCreditCard.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        // Stored as TEXT, a value such as 0123 keeps its leading zero, which an INTEGER column
        // would drop to 123.
        _columnsCreditCard.put("last_four_digits", new TableInfo.Column("last_four_digits", "TEXT", true, 0, null, 1));
        _columnsCreditCard.put("card_type", new TableInfo.Column("card_type", "INTEGER", true, 0, null, 1));
        _columnsCreditCard.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCreditCard = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCreditCard = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCreditCard = new TableInfo("credit_card", _columnsCreditCard, _foreignKeysCreditCard, _indicesCreditCard);
        final TableInfo _existingCreditCard = TableInfo.read(db, "credit_card");
        if (!_infoCreditCard.equals(_existingCreditCard)) {
            return new RoomOpenHelper.ValidationResult(false, "credit_card(com.evnevik.customer.data.model.table.CreditCard).\n"
                    + " Expected:\n" + _infoCreditCard + "\n"
                    + " Found:\n" + _existingCreditCard);
        }
        // Nine entries, one for each saved_place column, including save_place_id even though it is
        // not a key.
        final HashMap<String, TableInfo.Column> _columnsSavedPlace = new HashMap<String, TableInfo.Column>(9);
        // With key position 0 and no unique index, two rows may hold the same save_place_id; only
        // id must be unique.
        _columnsSavedPlace.put("save_place_id", new TableInfo.Column("save_place_id", "TEXT", true, 0, null, 1));
        _columnsSavedPlace.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsSavedPlace.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, 1));
        // The default is compared as the SQL literal '', the same text used in the CREATE
        // statement.
        _columnsSavedPlace.put("locality", new TableInfo.Column("locality", "TEXT", true, 0, "''", 1));
        _columnsSavedPlace.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, 1));
        _columnsSavedPlace.put("lng", new TableInfo.Column("lng", "REAL", true, 0, null, 1));
        // Note is the only nullable column across all the tables, matching the missing NOT NULL in
        // its CREATE statement.
        _columnsSavedPlace.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, 1));
        _columnsSavedPlace.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        // The primary key position is 1 even though id is declared last.
        _columnsSavedPlace.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSavedPlace = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSavedPlace = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSavedPlace = new TableInfo("saved_place", _columnsSavedPlace, _foreignKeysSavedPlace, _indicesSavedPlace);
        final TableInfo _existingSavedPlace = TableInfo.read(db, "saved_place");
        // A file whose saved_place.locality lacks the DEFAULT '' clause fails here even when every
        // other column matches, because the expected column carries a default and the column read
        // from the file does not.
        if (!_infoSavedPlace.equals(_existingSavedPlace)) {
            return new RoomOpenHelper.ValidationResult(false, "saved_place(com.evnevik.customer.data.model.table.SavedPlace).\n"
                    + " Expected:\n" + _infoSavedPlace + "\n"
                    + " Found:\n" + _existingSavedPlace);
        }
        // Twelve entries, one for each voucher column.
        final HashMap<String, TableInfo.Column> _columnsVoucher = new HashMap<String, TableInfo.Column>(12);
        // The primary key is voucher_id, not an id column.
        _columnsVoucher.put("voucher_id", new TableInfo.Column("voucher_id", "TEXT", true, 1, null, 1));
        _columnsVoucher.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        _columnsVoucher.put("is_mandatory", new TableInfo.Column("is_mandatory", "INTEGER", true, 0, null, 1));
        _columnsVoucher.put("is_promoted", new TableInfo.Column("is_promoted", "INTEGER", true, 0, null, 1));
        _columnsVoucher.put("is_valid", new TableInfo.Column("is_valid", "INTEGER", true, 0, null, 1));
        _columnsVoucher.put("is_saved", new TableInfo.Column("is_saved", "INTEGER", true, 0, null, 1));
        _columnsVoucher.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsVoucher.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, 1));
        _columnsVoucher.put("valid_to", new TableInfo.Column("valid_to", "TEXT", true, 0, null, 1));
        _columnsVoucher.put("voucher_code", new TableInfo.Column("voucher_code", "TEXT", true, 0, null, 1));
        _columnsVoucher.put("voucher_image_url", new TableInfo.Column("voucher_image_url", "TEXT", true, 0, null, 1));
        _columnsVoucher.put("code_type", new TableInfo.Column("code_type", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVoucher = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVoucher = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVoucher = new TableInfo("voucher", _columnsVoucher, _foreignKeysVoucher, _indicesVoucher);
        final TableInfo _existingVoucher = TableInfo.read(db, "voucher");
        if (!_infoVoucher.equals(_existingVoucher)) {
            return new RoomOpenHelper.ValidationResult(false, "voucher(com.evnevik.customer.data.model.loyalty.Voucher).\n"
                    + " Expected:\n" + _infoVoucher + "\n"
                    + " Found:\n" + _existingVoucher);
        }
        // Fourteen entries, one for each vehicle_types column.
        final HashMap<String, TableInfo.Column> _columnsVehicleTypes = new HashMap<String, TableInfo.Column>(14);
        _columnsVehicleTypes.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsVehicleTypes.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, 1));
        _columnsVehicleTypes.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsVehicleTypes.put("claim", new TableInfo.Column("claim", "TEXT", true, 0, null, 1));
        _columnsVehicleTypes.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        // The map key is the bare word order: backquotes are needed only inside SQL text, and
        // TableInfo.read reports the column name without them.
        _columnsVehicleTypes.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1));
        // Unlike the snake_case names of the other tables, these columns are camelCase, and the
        // names here must match the stored names exactly for the maps to compare equal.
        _columnsVehicleTypes.put("defaultWaitingTime", new TableInfo.Column("defaultWaitingTime", "INTEGER", true, 0, null, 1));
        _columnsVehicleTypes.put("capacityMin", new TableInfo.Column("capacityMin", "INTEGER", true, 0, null, 1));
        _columnsVehicleTypes.put("capacityMax", new TableInfo.Column("capacityMax", "INTEGER", true, 0, null, 1));
        _columnsVehicleTypes.put("iconUrlSide", new TableInfo.Column("iconUrlSide", "TEXT", true, 0, null, 1));
        _columnsVehicleTypes.put("iconUrlTop", new TableInfo.Column("iconUrlTop", "TEXT", true, 0, null, 1));
        _columnsVehicleTypes.put("driverFeatureIds", new TableInfo.Column("driverFeatureIds", "TEXT", true, 0, null, 1));
        _columnsVehicleTypes.put("vehicleFeatureIds", new TableInfo.Column("vehicleFeatureIds", "TEXT", true, 0, null, 1));
        _columnsVehicleTypes.put("oldVehicleTypeName", new TableInfo.Column("oldVehicleTypeName", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVehicleTypes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVehicleTypes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVehicleTypes = new TableInfo("vehicle_types", _columnsVehicleTypes, _foreignKeysVehicleTypes, _indicesVehicleTypes);
        final TableInfo _existingVehicleTypes = TableInfo.read(db, "vehicle_types");
        if (!_infoVehicleTypes.equals(_existingVehicleTypes)) {
            return new RoomOpenHelper.ValidationResult(false, "vehicle_types(com.evnevik.customer.data.model.booking.tenant.VehicleType).\n"
                    + " Expected:\n" + _infoVehicleTypes + "\n"
                    + " Found:\n" + _existingVehicleTypes);
        }
        // Only these six tables are checked, so room_master_table or any other table in the file
        // never makes validation fail.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
