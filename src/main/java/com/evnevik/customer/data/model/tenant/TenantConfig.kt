/*
 * Exposes a tenant's feature flags as Booleans derived from the features list, and its API base
 * URLs as strings looked up in the apiUrls map. Both lookups use private key constants in the
 * companion object, which also serves as the Parcelable CREATOR.
 */
package com.evnevik.customer.data.model.tenant

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Feature flags and API base URLs for a tenant. Parcel order is logo, exclusive, features, then
 * the apiUrls map as a count followed by key and value pairs, then preventScreenCapture,
 * verifications and isCustomerAuthEnabled.
 */
data class TenantConfig(
    @SerializedName("logo")
    private val logo: String?,
    @SerializedName("exclusive")
    val exclusive: Boolean,
    @SerializedName("features")
    private val features: List<String>,
    @SerializedName("apiUrls")
    private val apiUrls: Map<String, String>,
    @SerializedName("preventScreenCapture")
    val preventScreenCapture: Boolean = false,
    @SerializedName("verifications")
    val verifications: TenantVerifications? = null,
    @SerializedName("customerAuthEnabled")
    val isCustomerAuthEnabled: Boolean = false,
) : Parcelable {
    /**
     * The map is rebuilt with associate, and the count read first decides how many key and value
     * string pairs are consumed. verifications is read with its own class loader so that its
     * CREATOR can be resolved.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.createStringArrayList()!!,
        (0 until parcel.readInt()).associate {
            parcel.readString()!! to parcel.readString()!!
        },
        parcel.readInt() != 0,
        parcel.readParcelable(TenantVerifications::class.java.classLoader),
        parcel.readInt() != 0,
    )

    /**
     * Each feature getter scans features again on every access. Matching is exact and
     * case-sensitive, so "loyalty" would not turn on hasLoyalty.
     */
    val hasLoyalty: Boolean
        get() = features.contains(FEATURE_LOYALTY)

    val hasPromotions: Boolean
        get() = features.contains(FEATURE_PROMOTIONS)

    val hasPrebooking: Boolean
        get() = features.contains(FEATURE_PREBOOKING)

    val hasMultipleStops: Boolean
        get() = features.contains(FEATURE_MULTIPLE_STOPS)

    /**
     * A missing key gives an empty string rather than null. A tenant without a "customer" entry
     * yields "" from customerApiUrl.
     */
    val userGatewayApiUrl: String
        get() = apiUrls[API_URL_USER_GATEWAY].orEmpty()

    val customerApiUrl: String
        get() = apiUrls[API_URL_CUSTOMER].orEmpty()

    val cabsOnMapsApiUrl: String
        get() = apiUrls[API_URL_CABS_ON_MAP].orEmpty()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(logo)
            writeInt(if (exclusive) 1 else 0)
            // Pairs with createStringArrayList in the constructor, which rebuilds the list from
            // what is written here.
            writeStringList(features)
            writeInt(apiUrls.size)
            apiUrls.forEach { (key, value) ->
                writeString(key)
                writeString(value)
            }
            writeInt(if (preventScreenCapture) 1 else 0)
            // A null verifications is still written with a marker, so readParcelable returns null
            // at the same position.
            writeParcelable(verifications, flags)
            writeInt(if (isCustomerAuthEnabled) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TenantConfig> {

        /**
         * Feature names matched against entries of the features list.
         */
        private const val FEATURE_PROMOTIONS = "PROMOTION_TOOL"
        private const val FEATURE_LOYALTY = "LOYALTY"
        private const val FEATURE_PREBOOKING = "PREBOOKING_ALLOWED"
        private const val FEATURE_MULTIPLE_STOPS = "MULTIPLE_STOPS_ALLOWED"

        /**
         * Keys looked up in apiUrls by the URL getters.
         */
        private const val API_URL_USER_GATEWAY = "user_gateway"
        private const val API_URL_CUSTOMER = "customer"
        private const val API_URL_CABS_ON_MAP = "cabsOnMapsCustomer"

        override fun createFromParcel(parcel: Parcel): TenantConfig {
            return TenantConfig(parcel)
        }

        override fun newArray(size: Int): Array<TenantConfig?> {
            return arrayOfNulls(size)
        }
    }
}
