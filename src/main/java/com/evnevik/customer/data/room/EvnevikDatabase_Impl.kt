/*
 * Implements the Room database: it builds the SQLite open helper at schema version 28 and passes
 * open, create and destructive-migration events to the builder's callbacks. It also tells Room
 * which tables, auto-migrations, specs and converters it has. Each of the six accessors creates
 * its object on first call, passing this database in, and caches it in a volatile field shared by
 * all threads. clearAllTables empties the six tables in one transaction and then compacts the
 * file.
 */
package com.evnevik.customer.data.room

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.database2.BookingDao
import app.database2.CreditCardDao
import app.database2.CustomerCacheDao
import app.database2.FeatureIdsConverter
import app.database2.SavedPlaceDatabase
import app.database2.VoucherDaoImpl
import app.database.migration.SchemaMigration
import migration.VersionMigration
import roomruntime.OpenCallback
import support.OpenDelegate
import java.util.Collections

class EvnevikDatabase_Impl : EvnevikDatabase() {
    /**
     * Volatile so that a value written under the lock in an accessor is fully visible to that
     * accessor's unlocked fast-path read, here and in the five fields below.
     */
    @Volatile
    @JvmField
    var _customerCacheDao: CustomerCacheDao? = null

    @Volatile
    @JvmField
    var _bookingDao: BookingDao? = null

    @Volatile
    @JvmField
    var _creditCardDao: CreditCardDao? = null

    @Volatile
    @JvmField
    var _savedPlaceDatabase: SavedPlaceDatabase? = null

    @Volatile
    @JvmField
    var _voucherDao: VoucherDaoImpl? = null

    @Volatile
    @JvmField
    var _featureIdsConverter: FeatureIdsConverter? = null

    /**
     * Only builds the helper; the file opens lazily the first time a readable or writable database
     * is requested. The delegate is given this instance and the version, and the helper comes from
     * whatever factory the builder configured.
     */
    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // Schema version 28
        val delegate = OpenDelegate()
        delegate.database = this
        delegate.version = 28
        val _openCallback = OpenCallback(config, delegate)
        val _sqliteConfig = SupportSQLiteOpenHelper.Configuration(config.context, config.name, _openCallback)
        val _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
        return _helper
    }

    /**
     * Called by the open delegate once the file is open: keeps the connection, sets up the
     * invalidation tracker on it, then runs the builder's open callbacks.
     */
    fun dispatchOpen(db: SupportSQLiteDatabase) {
        mDatabase = db
        internalInitInvalidationTracker(db)
        mCallbacks?.forEach { it.onOpen(db) }
    }

    // Called by the open delegate after the tables were first created.
    fun dispatchCreate(db: SupportSQLiteDatabase) {
        mCallbacks?.forEach { it.onCreate(db) }
    }

    // Called by the open delegate after a destructive migration dropped every table.
    fun dispatchDestructiveMigration(db: SupportSQLiteDatabase) {
        mCallbacks?.forEach { it.onDestructiveMigration(db) }
    }

    /**
     * Observers of these six table names are notified after writes to them; the empty maps mean
     * there are no shadow tables and no views.
     */
    override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap = HashMap<String, String>(0)
        val _viewTables = HashMap<String, Set<String>>(0)
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "customer", "booking",
                "credit_card", "saved_place", "voucher", "vehicle_types")
    }

    /**
     * assertNotMainThread rejects a main-thread call unless the builder allowed main-thread
     * queries. The deletes share one transaction, so either every table is emptied or, if one
     * fails, endTransaction rolls them all back.
     */
    override fun clearAllTables() {
        super.assertNotMainThread()
        val _db = super.openHelper.writableDatabase
        try {
            super.beginTransaction()
            _db.execSQL("DELETE FROM `customer`")
            _db.execSQL("DELETE FROM `booking`")
            _db.execSQL("DELETE FROM `credit_card`")
            _db.execSQL("DELETE FROM `saved_place`")
            _db.execSQL("DELETE FROM `voucher`")
            _db.execSQL("DELETE FROM `vehicle_types`")
            super.setTransactionSuccessful()
        } finally {
            super.endTransaction()
            // Runs even after a failed delete: the checkpoint folds the write-ahead log into the
            // main file. VACUUM is skipped while a transaction is still open, because SQLite
            // cannot vacuum inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM")
            }
        }
    }

    /**
     * Ignores the supplied specs and returns five migrations in a fixed order; Room adds them to
     * the builder's migrations when choosing an upgrade path.
     */
    override fun getAutoMigrations(
        autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, @JvmSuppressWildcards AutoMigrationSpec>
    ): List<Migration> {
        val migrations = ArrayList<Migration>()
        migrations.add(VersionMigration(0))
        migrations.add(VersionMigration(1))
        migrations.add(SchemaMigration(0))
        migrations.add(VersionMigration(2))
        migrations.add(VersionMigration(3))
        return migrations
    }

    /**
     * Empty, so the builder does not need to supply any AutoMigrationSpec.
     */
    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        return HashSet()
    }

    /**
     * Every class maps to an empty list, so none needs a type converter instance from the
     * builder's addTypeConverter.
     */
    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val converters = HashMap<Class<*>, List<Class<*>>>()
        converters.put(CustomerCacheDao::class.java, Collections.emptyList())
        converters.put(BookingDao::class.java, Collections.emptyList())
        converters.put(CreditCardDao::class.java, Collections.emptyList())
        converters.put(SavedPlaceDatabase::class.java, Collections.emptyList())
        converters.put(VoucherDaoImpl::class.java, Collections.emptyList())
        converters.put(FeatureIdsConverter::class.java, Collections.emptyList())
        return converters
    }

    /**
     * Double-checked creation: the unlocked read serves later calls cheaply, and the second null
     * check inside the lock stops two racing first callers from each creating a BookingDao. The
     * other five accessors follow the same pattern.
     */
    override fun bookingDao(): BookingDao {
        if (_bookingDao != null) {
            return _bookingDao!!
        }
        return synchronized(this) {
            if (_bookingDao == null) {
                _bookingDao = BookingDao(this)
            }
            _bookingDao!!
        }
    }

    override fun creditCardDao(): CreditCardDao {
        if (_creditCardDao != null) {
            return _creditCardDao!!
        }
        return synchronized(this) {
            if (_creditCardDao == null) {
                _creditCardDao = CreditCardDao(this)
            }
            _creditCardDao!!
        }
    }

    override fun customerCacheDao(): CustomerCacheDao {
        if (_customerCacheDao != null) {
            return _customerCacheDao!!
        }
        return synchronized(this) {
            if (_customerCacheDao == null) {
                _customerCacheDao = CustomerCacheDao(this)
            }
            _customerCacheDao!!
        }
    }

    override fun savedPlaceDatabase(): SavedPlaceDatabase {
        if (_savedPlaceDatabase != null) {
            return _savedPlaceDatabase!!
        }
        return synchronized(this) {
            if (_savedPlaceDatabase == null) {
                _savedPlaceDatabase = SavedPlaceDatabase(this)
            }
            _savedPlaceDatabase!!
        }
    }

    override fun featureIdsConverter(): FeatureIdsConverter {
        if (_featureIdsConverter != null) {
            return _featureIdsConverter!!
        }
        return synchronized(this) {
            if (_featureIdsConverter == null) {
                _featureIdsConverter = FeatureIdsConverter(this)
            }
            _featureIdsConverter!!
        }
    }

    override fun voucherDao(): VoucherDaoImpl {
        if (_voucherDao != null) {
            return _voucherDao!!
        }
        return synchronized(this) {
            if (_voucherDao == null) {
                _voucherDao = VoucherDaoImpl(this)
            }
            _voucherDao!!
        }
    }
}
