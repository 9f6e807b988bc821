package storage

import android.content.Context
import androidx.room.Room
import app.database.migration.SchemaMigration
import app.migrations.Migrations
import com.evnevik.customer.data.room.EvnevikDatabase

/**
 * Entry to the app's Room database, evnevik.db. Built once with the same settings as
 * DatabaseHelper.getDatabase and kept in EvnevikDatabase.instance, so both return the same
 * instance.
 */
object AppDatabase {
    @JvmStatic
    fun getInstance(context: Context): EvnevikDatabase {
        if (EvnevikDatabase.instance == null) {
            // Queries are allowed on the main thread; the DAOs' plain calls run on the caller's
            // thread.
            EvnevikDatabase.instance = Room.databaseBuilder(context.applicationContext, EvnevikDatabase::class.java, "evnevik.db")
                .allowMainThreadQueries()
                .addMigrations(
                    Migrations.MIGRATION_1_2, SchemaMigration(2, 3), SchemaMigration(3, 4),
                    Migrations.MIGRATION_4_5, Migrations.MIGRATION_5_6, Migrations.MIGRATION_6_7,
                    Migrations.MIGRATION_7_8, Migrations.MIGRATION_8_9, Migrations.MIGRATION_9_10,
                    Migrations.MIGRATION_10_11, Migrations.MIGRATION_11_12, Migrations.MIGRATION_12_13,
                    Migrations.MIGRATION_13_14, Migrations.MIGRATION_14_15, Migrations.MIGRATION_15_16,
                    Migrations.MIGRATION_16_17, Migrations.MIGRATION_17_18, Migrations.MIGRATION_18_19,
                    Migrations.MIGRATION_19_20, Migrations.MIGRATION_20_21, Migrations.MIGRATION_21_22,
                    Migrations.MIGRATION_22_23
                )
                .build()
        }
        return requireNotNull(EvnevikDatabase.instance) { "Required value was null." }
    }
}
