/*
 * Declares the Room database's six accessors, each created lazily by EvnevikDatabase_Impl, plus a
 * process-wide slot for one shared instance.
 */
package com.evnevik.customer.data.room

import androidx.room.RoomDatabase
import app.database2.BookingDao
import app.database2.CreditCardDao
import app.database2.CustomerCacheDao
import app.database2.FeatureIdsConverter
import app.database2.SavedPlaceDatabase
import app.database2.VoucherDaoImpl

abstract class EvnevikDatabase : RoomDatabase() {

    abstract fun creditCardDao(): CreditCardDao
    abstract fun customerCacheDao(): CustomerCacheDao
    abstract fun voucherDao(): VoucherDaoImpl
    abstract fun savedPlaceDatabase(): SavedPlaceDatabase
    abstract fun bookingDao(): BookingDao
    abstract fun featureIdsConverter(): FeatureIdsConverter

    companion object {
        /**
         * Stays null until some caller assigns it, so readers must handle null.
         */
        @JvmField
        var instance: EvnevikDatabase? = null
    }
}
