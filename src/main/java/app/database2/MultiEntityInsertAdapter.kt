/*
 * Writes one entity at a time into one of five SQLite tables through an insert-or-replace
 * statement. The table is fixed for each adapter instance by the type given at construction. Room
 * calls createQuery to get the SQL with ? placeholders, then calls bind for each entity to fill
 * those placeholders by position. Both methods branch on the same type value, so their branches
 * must stay in step. Nullable text is bound as NULL or text, booleans as 1 or 0, and vehicle
 * feature id lists as JSON from Gson; matcher is read only in the vehicle-type branch, where it
 * must be a FeatureIdsConverter.
 */
package app.database2

import androidx.room.EntityInsertionAdapter
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.booking.tenant.VehicleType
import com.evnevik.customer.data.model.loyalty.Voucher
import com.evnevik.customer.data.model.table.CreditCard
import com.evnevik.customer.data.model.table.Customer
import com.google.gson.Gson
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

/**
 * Builds insert statements for five tables chosen by type: 0 booking, 1 credit card, 2 customer, 3
 * vehicle type, any other value voucher. The entity passed to bind must match that type or the cast
 * throws.
 */
class MultiEntityInsertAdapter(
    val `matcher`: Any,
    db: RoomDatabase,
    val `type`: Int,
) : EntityInsertionAdapter<Any>(db) {
    /**
     * Column order in each statement fixes the bind indexes used in bind; adding or reordering a
     * column means renumbering every bind after it.
     */
    override fun createQuery(): String = when (type) {
        // nullif(?, 0) turns a bound id of 0 into NULL. When id is an integer primary key, SQLite
        // then assigns a fresh row id, so a booking with id 0 gets a new one. OR REPLACE deletes
        // and rewrites any existing row whose key conflicts.
        0 -> "INSERT OR REPLACE INTO `booking` (`id`,`booking_id`,`pickup`,`dropoff`,`pickup_lat`,`pickup_lng`,`dropoff_lat`,`dropoff_lng`,`cab_type`,`driver_note`,`flight_no`,`payment_details`,`payment_token`,`payment_card_type`,`payment_method`,`estimate_price`,`is_asap`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        // Here id is bound as text with no nullif, so the card's own id string is the stored key.
        1 -> "INSERT OR REPLACE INTO `credit_card` (`id`,`last_four_digits`,`card_type`,`name`) VALUES (?,?,?,?)"
        // Customer ids use the same nullif rule as bookings, so an id of 0 is stored as NULL.
        2 -> "INSERT OR REPLACE INTO `customer` (`id`,`crm_id`,`first_name`,`last_name`,`email`,`mobile_phone`,`is_loyalty_member`,`is_loyalty_eligible`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"
        // `order` works as a column name only because it is quoted, since ORDER is an SQL keyword.
        3 -> "INSERT OR REPLACE INTO `vehicle_types` (`id`,`code`,`name`,`claim`,`description`,`order`,`defaultWaitingTime`,`capacityMin`,`capacityMax`,`iconUrlSide`,`iconUrlTop`,`driverFeatureIds`,`vehicleFeatureIds`,`oldVehicleTypeName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        else -> "INSERT OR REPLACE INTO `voucher` (`voucher_id`,`description`,`is_mandatory`,`is_promoted`,`is_valid`,`is_saved`,`name`,`priority`,`valid_to`,`voucher_code`,`voucher_image_url`,`code_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"
    }

    /**
     * Casts entity to the class that matches type, then fills placeholders from 1 upward in the
     * column order of createQuery. Each nullable string is checked first, because bindString needs
     * a non-null value and NULL has to go through bindNull.
     */
    override fun bind(statement: SupportSQLiteStatement, `entity`: Any) {
        when (type) {
            0 -> {
                val booking: Booking = entity as Booking
                // An id of 0 bound here becomes NULL through the nullif in the query.
                statement.bindLong(1, booking.id.toLong())
                statement.bindLong(2, booking.bookingId.toLong())
                if (booking.pickup == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, booking.pickup)
                }
                if (booking.dropoff == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindString(4, booking.dropoff)
                }
                // The four coordinates fill columns 5 to 8 as REAL values, with no null handling.
                statement.bindDouble(5, booking.pickupLat)
                statement.bindDouble(6, booking.pickupLng)
                statement.bindDouble(7, booking.dropoffLat)
                statement.bindDouble(8, booking.dropoffLng)
                if (booking.cabType == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindString(9, booking.cabType)
                }
                if (booking.driverNote == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindString(10, booking.driverNote)
                }
                if (booking.flightNo == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindString(11, booking.flightNo)
                }
                if (booking.paymentDetails == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindString(12, booking.paymentDetails)
                }
                if (booking.paymentToken == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindString(13, booking.paymentToken)
                }
                // The card type is stored as an integer in column 14.
                statement.bindLong(14, booking.paymentCardType.toLong())
                if (booking.paymentMethod == null) {
                    statement.bindNull(15)
                } else {
                    statement.bindString(15, booking.paymentMethod)
                }
                // estimate_price is bound as an integer, so the value passes through toLong first.
                statement.bindLong(16, booking.estimatedPrice.toLong())
                // SQLite has no boolean type, so true is stored as 1 and false as 0.
                val asapValue: Int = if (booking.isASAP) 1 else 0
                statement.bindLong(17, asapValue.toLong())
            }
            1 -> {
                // A type of 1 requires a CreditCard, otherwise this cast throws
                // ClassCastException.
                val card: CreditCard = entity as CreditCard
                if (card.id == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, card.id)
                }
                if (card.lastFourDigits == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, card.lastFourDigits)
                }
                // Only cardType is non-nullable here; it goes in as an integer between the two
                // text columns.
                statement.bindLong(3, card.cardType.toLong())
                if (card.name == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindString(4, card.name)
                }
            }
            2 -> {
                val customer: Customer = entity as Customer
                // Placeholder 1 is the nullif(?, 0) slot, so a customer id of 0 is stored as NULL.
                statement.bindLong(1, customer.id.toLong())
                if (customer.customerId == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, customer.customerId)
                }
                if (customer.firstName == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, customer.firstName)
                }
                if (customer.lastName == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindString(4, customer.lastName)
                }
                if (customer.email == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindString(5, customer.email)
                }
                if (customer.mobilePhone == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindString(6, customer.mobilePhone)
                }
                // The two loyalty flags fill the last two columns as 1 or 0.
                val loyaltyMemberValue: Int = if (customer.isLoyaltyMember) 1 else 0
                statement.bindLong(7, loyaltyMemberValue.toLong())
                val loyaltyEligibleValue: Int = if (customer.isLoyaltyEligible) 1 else 0
                statement.bindLong(8, loyaltyEligibleValue.toLong())
            }
            3 -> {
                // A type of 3 requires a VehicleType; the id is bound as a plain integer with no
                // nullif.
                val vehicleType: VehicleType = entity as VehicleType
                statement.bindLong(1, vehicleType.id.toLong())
                if (vehicleType.code == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, vehicleType.code)
                }
                if (vehicleType.name == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, vehicleType.name)
                }
                if (vehicleType.claim == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindString(4, vehicleType.claim)
                }
                if (vehicleType.description == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindString(5, vehicleType.description)
                }
                // Columns 6 to 9 hold order, default waiting time and the capacity range as
                // integers.
                statement.bindLong(6, vehicleType.order.toLong())
                statement.bindLong(7, vehicleType.defaultWaitingTime.toLong())
                statement.bindLong(8, vehicleType.capacityMin.toLong())
                statement.bindLong(9, vehicleType.capacityMax.toLong())
                if (vehicleType.iconUrlSide == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindString(10, vehicleType.iconUrlSide)
                }
                if (vehicleType.iconUrlTop == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindString(11, vehicleType.iconUrlTop)
                }
                // Feature id lists are stored as JSON text
                val driverFeatureIdsConverter = (matcher as FeatureIdsConverter).listConverter
                // A new Gson is built for each list. A list such as [3, 7] becomes the text [3,7]
                // in column 12.
                val driverFeatureIdsGson: Gson = Gson()
                val driverFeatureIds: List<Int>? = vehicleType.driverFeatureIds
                val driverFeatureIdsJson: String? = driverFeatureIdsGson.toJson(driverFeatureIds)
                if (driverFeatureIdsJson == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindString(12, driverFeatureIdsJson)
                }
                val vehicleFeatureIdsConverter = (matcher).listConverter
                val vehicleFeatureIdsGson: Gson = Gson()
                val vehicleFeatureIds: List<Int>? = vehicleType.vehicleFeatureIds
                // The vehicle feature ids go into column 13 in the same JSON form as the driver
                // list.
                val vehicleFeatureIdsJson: String? = vehicleFeatureIdsGson.toJson(vehicleFeatureIds)
                if (vehicleFeatureIdsJson == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindString(13, vehicleFeatureIdsJson)
                }
                // Column 14 is the last placeholder in the vehicle_types statement.
                if (vehicleType.oldVehicleTypeName == null) {
                    statement.bindNull(14)
                } else {
                    statement.bindString(14, vehicleType.oldVehicleTypeName)
                }
            }
            else -> {
                // Any type outside 0 to 3 lands here, so the entity must be a Voucher. voucher_id
                // is text with no nullif, so it is stored exactly as given.
                val voucher: Voucher = entity as Voucher
                if (voucher.voucherId == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, voucher.voucherId)
                }
                if (voucher.description == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, voucher.description)
                }
                // The four voucher flags fill columns 3 to 6 as 1 or 0, in the order mandatory,
                // promoted, valid, saved.
                val mandatoryValue: Int = if (voucher.isMandatory) 1 else 0
                statement.bindLong(3, mandatoryValue.toLong())
                val promotedValue: Int = if (voucher.isPromoted) 1 else 0
                statement.bindLong(4, promotedValue.toLong())
                val validValue: Int = if (voucher.isValid) 1 else 0
                statement.bindLong(5, validValue.toLong())
                val savedValue: Int = if (voucher.isSaved) 1 else 0
                statement.bindLong(6, savedValue.toLong())
                if (voucher.name == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindString(7, voucher.name)
                }
                // priority is stored as an integer between the name and valid_to text columns.
                statement.bindLong(8, voucher.priority.toLong())
                if (voucher.validTo == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindString(9, voucher.validTo)
                }
                if (voucher.voucherCode == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindString(10, voucher.voucherCode)
                }
                if (voucher.voucherImageUrl == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindString(11, voucher.voucherImageUrl)
                }
                if (voucher.codeType == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindString(12, voucher.codeType)
                }
            }
        }
    }
}
