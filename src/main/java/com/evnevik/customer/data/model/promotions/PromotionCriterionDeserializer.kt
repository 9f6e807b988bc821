/*
 * Turns one promotion criterion JSON object into the matching PromotionCriterion subtype, chosen
 * by the string under its "criterion" key. The deserialize method reads that key, then the when
 * branch for that name reads its own snake_case fields and builds the object. Optional fields are
 * read in their own try blocks, so a missing or malformed value becomes null without losing the
 * criterion. Any other failure inside the outer try, and any unrecognised criterion name, leaves
 * the result null, so callers get null rather than an exception.
 */
package com.evnevik.customer.data.model.promotions

import com.evnevik.customer.data.model.promotions.criterion.PromotionCriterionApplicableRange
import com.evnevik.customer.data.model.promotions.criterion.PromotionCriterionBookingType
import com.evnevik.customer.data.model.promotions.criterion.PromotionCriterionBookingType.BookingType
import com.evnevik.customer.data.model.promotions.criterion.PromotionCriterionCode
import com.evnevik.customer.data.model.promotions.criterion.PromotionCriterionCustomerVoucherBudget
import com.evnevik.customer.data.model.promotions.criterion.PromotionCriterionDayOfWeek
import com.evnevik.customer.data.model.promotions.criterion.PromotionCriterionPaymentMethod
import com.evnevik.customer.data.model.promotions.criterion.PromotionCriterionRideValue
import com.evnevik.customer.data.model.promotions.criterion.PromotionCriterionRidesInDays
import com.evnevik.customer.data.model.promotions.criterion.PromotionCriterionTimeOfDay
import com.evnevik.customer.data.model.promotions.criterion.PromotionCriterionVehicleType
import com.evnevik.customer.data.model.promotions.criterion.PromotionCriterionVoucherBudget
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Implements Gson's JsonDeserializer so that the concrete subclass of each criterion object is
 * picked from its "criterion" key.
 */
class PromotionCriterionDeserializer : JsonDeserializer<PromotionCriterion?> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): PromotionCriterion? {
        // This call is outside the try, so a non-object element such as an array or primitive
        // throws out of this method instead of giving null.
        val jsonObject = json.asJsonObject
        // Stays null unless a branch completes, because each branch assigns only after reading all
        // its fields; a failure part way through leaves it null.
        var criteria: PromotionCriterion? = null

        try {
            // A missing "criterion" key gives null from the lookup, so asString throws and the
            // catch below leaves the result null.
            val criterionType = jsonObject["criterion"].asString

            when (criterionType) {
                CRITERIA_APPLICABLE_RANGE -> {
                    val endDate = jsonObject["end_date_utc"].asString
                    val startDate = jsonObject["start_date_utc"].asString
                    criteria = PromotionCriterionApplicableRange(
                        endDate = endDate,
                        startDate = startDate
                    )
                }
                CRITERIA_RIDE_VALUE -> {
                    val maximumValue = jsonObject["maximum_value"].asInt
                    val minimumValue = jsonObject["minimum_value"].asInt
                    criteria = PromotionCriterionRideValue(
                        maxValue = maximumValue,
                        minValue = minimumValue
                    )
                }
                CRITERIA_DAY_OF_WEEK -> {
                    // The days array is turned back into JSON text and parsed again with a new
                    // Gson into a List<String>, so the entries stay as plain strings.
                    val daysStr = jsonObject["days"].toString()
                    val type: Type = object : TypeToken<List<String>>() {}.getType()
                    criteria = PromotionCriterionDayOfWeek(
                        days = Gson().fromJson(
                            daysStr,
                            type
                        )
                    )
                }
                CRITERIA_RIDES_IN_DAYS -> {
                    val days: Int = jsonObject["days"].asInt
                    // Both ride limits are optional: a missing or unreadable value throws inside
                    // its own try and leaves that limit null. The days value stays required.
                    var ridesMaximum: Int? = null
                    try {
                        ridesMaximum = jsonObject["rides_maximum"].asInt
                    } catch (e: Exception) {
                    }

                    var ridesMinimum: Int? = null
                    try {
                        ridesMinimum = jsonObject["rides_minimum"].asInt
                    } catch (e: Exception) {
                    }
                    criteria = PromotionCriterionRidesInDays(
                        days = days,
                        ridesMaximum = ridesMaximum,
                        ridesMinimum = ridesMinimum
                    )
                }
                CRITERIA_VEHICLE_TYPE -> {
                    val typesString = jsonObject["types"].toString()
                    val listType: Type = object : TypeToken<List<String>>() {}.getType()
                    criteria = PromotionCriterionVehicleType(
                        types = Gson().fromJson(typesString, listType)
                    )
                }
                CRITERIA_BOOKING_TYPE -> {
                    // Array of booking types
                    val bookingTypes = try {
                        // A missing key, or an entry that cannot be read as a string, gives an
                        // empty list instead of failing the criterion.
                        jsonObject["booking_types"].asJsonArray.map { it.asString }.toMutableList()
                    } catch (e: Exception) {
                        mutableListOf<String>()
                    }

                    // Fall back to a single booking type
                    if (bookingTypes.isEmpty()) {
                        // Read only when the array produced no entries.
                        val bookingType = try {
                            jsonObject["booking_type"].asString
                        } catch (e: Exception) {
                            null
                        }
                        bookingType?.let { bookingTypes.add(it) }
                    }

                    // An empty list, or one with exactly as many entries as BookingType has
                    // constants, gives a null bookingType; otherwise only the first entry is kept.
                    // valueOf throws on an unknown name, which turns the whole criterion into
                    // null.
                    val bookingTypeEnum = if (bookingTypes.isNotEmpty() && bookingTypes.size != BookingType.values().size) {
                        BookingType.valueOf(bookingTypes.first())
                    } else {
                        null
                    }

                    criteria = PromotionCriterionBookingType(
                        bookingType = bookingTypeEnum
                    )
                }
                CRITERIA_TIME_OF_DAY -> {
                    // times must be a nested object holding from and to strings; otherwise the
                    // criterion is null.
                    val times: JsonObject = jsonObject["times"].asJsonObject
                    val fromTime = times["from"].asString
                    val toTime = times["to"].asString
                    criteria = PromotionCriterionTimeOfDay(
                        times = PromotionCriterionTimeOfDay.PromotionCriterionTimeOfDayTimes(
                            from = fromTime, to = toTime
                        )
                    )
                }
                CRITERIA_VOUCHER_BUDGET -> {
                    // Each budget field is optional on its own, so either can be null while the
                    // other is set.
                    val maxDiscount = try {
                        jsonObject["maximum_discount"].asInt
                    } catch (e: Exception) {
                        null
                    }
                    val maxUses = try {
                        jsonObject["maximum_uses"].asInt
                    } catch (e: Exception) {
                        null
                    }
                    criteria = PromotionCriterionVoucherBudget(
                        maximumDiscount = maxDiscount,
                        maximumUses = maxUses,
                    )
                }
                CRITERIA_CODE -> {
                    val codeValue = jsonObject["value"].asString
                    criteria = PromotionCriterionCode(
                        value = codeValue
                    )
                }
                CRITERIA_CUSTOMER_VOUCHER_BUDGET -> {
                    // Unlike in the voucher budget, maximum_uses is required here.
                    val maxUses = jsonObject["maximum_uses"].asInt
                    criteria = PromotionCriterionCustomerVoucherBudget(
                        maximumUses = maxUses
                    )
                }
                CRITERIA_PAYMENT_METHOD -> {
                    val typesString = jsonObject["types"].toString()
                    val listType: Type = object : TypeToken<List<String>>() {}.getType()
                    // Gson builds a mutable list for a List type, and the cast relies on that so
                    // an entry can be replaced in place.
                    val types = Gson().fromJson<Any>(typesString, listType) as MutableList<String>
                    // Only the first ON_ACCOUNT entry is renamed, because indexOf finds just the
                    // first match; for example ["CASH", "ON_ACCOUNT"] becomes ["CASH", "ACCOUNT"].
                    if (types.contains(PAYMENT_METHOD_ON_ACCOUNT)) {
                        types[types.indexOf(PAYMENT_METHOD_ON_ACCOUNT)] = "ACCOUNT"
                    }
                    criteria = PromotionCriterionPaymentMethod(
                        paymentTypes = types
                    )
                }
                else -> {

                }
            }
        } catch (e: Exception) {
            "evneVik Promotion Deserializer Error: ${e.message}"
        }

        // Null covers unknown criterion names as well as any failure caught above.
        return criteria
    }

    /**
     * These are the criterion names compared against the "criterion" key, plus the payment type
     * that the paymentMethod branch renames.
     */
    companion object {
        private const val CRITERIA_RIDE_VALUE = "rideValue"
        private const val CRITERIA_APPLICABLE_RANGE = "applicableRange"
        private const val CRITERIA_DAY_OF_WEEK = "dayOfWeek"
        private const val CRITERIA_RIDES_IN_DAYS = "ridesInDays"
        private const val CRITERIA_VEHICLE_TYPE = "vehicleType"
        private const val CRITERIA_BOOKING_TYPE = "bookingType"
        private const val CRITERIA_TIME_OF_DAY = "timeOfDay"
        private const val CRITERIA_VOUCHER_BUDGET = "voucherBudget"
        private const val CRITERIA_CODE = "code"
        private const val CRITERIA_CUSTOMER_VOUCHER_BUDGET = "customerVoucherBudget"
        private const val CRITERIA_PAYMENT_METHOD = "paymentMethod"
        private const val PAYMENT_METHOD_ON_ACCOUNT = "ON_ACCOUNT"
    }
}
