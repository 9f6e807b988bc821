/*
 * Each field pairs one Room version step with a SchemaMigration built from an index into its
 * scripts. The indexes do not follow the version order, so a new step needs the matching index in
 * SchemaMigration, not the next number here.
 */
package app.migrations

import androidx.room.migration.Migration
import app.database.migration.SchemaMigration

/**
 * The manual migrations of evnevik.db by version step; each is the SchemaMigration script for that
 * step (see SchemaMigration for the index of each pair).
 */
object Migrations {
    @JvmField val MIGRATION_1_2: Migration = SchemaMigration(11)
    /**
     * For the steps from 4→5 to 9→10 the index is the first version plus eleven, e.g. 4→5 uses 15
     * and 9→10 uses 20.
     */
    @JvmField val MIGRATION_4_5: Migration = SchemaMigration(15)
    @JvmField val MIGRATION_5_6: Migration = SchemaMigration(16)
    @JvmField val MIGRATION_6_7: Migration = SchemaMigration(17)
    @JvmField val MIGRATION_7_8: Migration = SchemaMigration(18)
    @JvmField val MIGRATION_8_9: Migration = SchemaMigration(19)
    @JvmField val MIGRATION_9_10: Migration = SchemaMigration(20)
    /**
     * For the steps from 10→11 to 19→20 the index is the first version minus nine, e.g. 10→11 uses
     * 1 and 19→20 uses 10.
     */
    @JvmField val MIGRATION_10_11: Migration = SchemaMigration(1)
    @JvmField val MIGRATION_11_12: Migration = SchemaMigration(2)
    @JvmField val MIGRATION_12_13: Migration = SchemaMigration(3)
    @JvmField val MIGRATION_13_14: Migration = SchemaMigration(4)
    @JvmField val MIGRATION_14_15: Migration = SchemaMigration(5)
    @JvmField val MIGRATION_15_16: Migration = SchemaMigration(6)
    @JvmField val MIGRATION_16_17: Migration = SchemaMigration(7)
    @JvmField val MIGRATION_17_18: Migration = SchemaMigration(8)
    @JvmField val MIGRATION_18_19: Migration = SchemaMigration(9)
    @JvmField val MIGRATION_19_20: Migration = SchemaMigration(10)
    /**
     * For the steps from 20→21 on the index is the first version minus eight, e.g. 22→23 uses 14.
     */
    @JvmField val MIGRATION_20_21: Migration = SchemaMigration(12)
    @JvmField val MIGRATION_21_22: Migration = SchemaMigration(13)
    @JvmField val MIGRATION_22_23: Migration = SchemaMigration(14)
}
