package roomruntime

import androidx.room.DatabaseConfiguration
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import support.OpenDelegate

/**
 * Open callback of evnevik.db: Room's open helper, which creates the schema on first open, runs
 * the configured migrations on upgrade and checks the stored identity hash, with the schema work
 * done by [delegate].
 */
class OpenCallback(config: DatabaseConfiguration, delegate: OpenDelegate) : RoomOpenHelper(
    config,
    object : RoomOpenHelper.Delegate(delegate.version) {
        override fun createAllTables(db: SupportSQLiteDatabase) = delegate.createAllTables(db)

        override fun dropAllTables(db: SupportSQLiteDatabase) = delegate.dropAllTables(db)

        override fun onCreate(db: SupportSQLiteDatabase) = delegate.onCreate(db)

        override fun onOpen(db: SupportSQLiteDatabase) = delegate.onOpen(db)

        override fun onPreMigrate(db: SupportSQLiteDatabase) = delegate.onPreMigrate(db)

        override fun onPostMigrate(db: SupportSQLiteDatabase) = delegate.onPostMigrate(db)

        override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult =
            delegate.onValidateSchema(db)
    },
    IDENTITY_HASH
) {
    companion object {
        /**
         * Must equal the hash that createTables writes into room_master_table, or opening an
         * existing file fails the identity check.
         */
        const val IDENTITY_HASH = "6ec50ed9099f4203ae1ca45d036c2d74"
    }
}
