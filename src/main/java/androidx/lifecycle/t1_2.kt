package androidx.lifecycle

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.util.Log
import android.view.inputmethod.InputMethodManager
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.evnevik.customer.data.model.booking.tenant.price.PriceRange
import com.evnevik.customer.data.model.tenant.Tenant
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.firebase.analytics.FirebaseAnalytics
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Collections
import java.util.Locale

/**
 * The app's own static helpers that R8 merged into one class: analytics events and screens,
 * breadcrumbs, tenant price formatting, keyboard, location and notification checks, and a few
 * small collection and parcel helpers. Calls that a library method does go to that library.
 */
object t1_2 {

    private const val BREADCRUMB_TAG = "Breadcrumb"

    /** Logs an analytics event with its parameters (none when null). */
    @JvmStatic
    fun D0(context: Context, name: String, params: Bundle?) {
        FirebaseAnalytics.getInstance(context).logEvent(name, params)
    }

    /** Logs a screen_view event for the named screen. */
    @JvmStatic
    fun d1(context: Context, screenName: String) {
        val params = Bundle()
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
        params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenName)
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params)
    }

    /** Ties the analytics data that follows to the signed-in customer. */
    @JvmStatic
    fun E0(context: Context, userId: String?) {
        FirebaseAnalytics.getInstance(context).setUserId(userId)
    }

    /** Leaves a breadcrumb line, e.g. which screen was opened. */
    @JvmStatic
    fun C(message: String) {
        Log.i(BREADCRUMB_TAG, message)
    }

    /**
     * Formats an amount in the currency's minor units (e.g. cents) as the tenant shows money: the
     * currency's decimal places, the tenant's separators and the symbol before or after the number.
     */
    @JvmStatic
    fun a0(amount: Number, tenant: Tenant): String {
        val currency = tenant.currency
        val decimals = currency.decimalPlaces
        val value = BigDecimal(amount.toString()).movePointLeft(decimals)
        val symbols = DecimalFormatSymbols(Locale.US)
        tenant.decimalSeparator.firstOrNull()?.let {
            symbols.decimalSeparator = it
            symbols.monetaryDecimalSeparator = it
        }
        val grouping = tenant.thousandSeparator.firstOrNull()
        if (grouping != null) {
            symbols.groupingSeparator = grouping
        }
        val pattern = if (decimals > 0) "#,##0." + "0".repeat(decimals) else "#,##0"
        val format = DecimalFormat(pattern, symbols)
        format.isGroupingUsed = grouping != null
        val number = format.format(value)
        return if (currency.symbolBeforeNumber) currency.symbol + number else number + " " + currency.symbol
    }

    /** Formats a discount amount (minor units) the same way as a price. */
    @JvmStatic
    fun b0(amount: Int, tenant: Tenant): String = a0(amount, tenant)

    /** Formats a price range as "minimum - maximum". */
    @JvmStatic
    fun c0(range: PriceRange, tenant: Tenant): String =
        a0(range.getMinimumPrice(), tenant) + " - " + a0(range.getMaximumPrice(), tenant)

    /** Hides the soft keyboard from the focused view (or the window when nothing has focus). */
    @JvmStatic
    fun t0(activity: Activity) {
        val view = activity.currentFocus ?: activity.window.decorView
        val inputMethodManager = ContextCompat.getSystemService(activity, InputMethodManager::class.java)
        inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Whether the soft keyboard is shown over the activity. */
    @JvmStatic
    fun x0(activity: Activity): Boolean {
        val insets = ViewCompat.getRootWindowInsets(activity.window.decorView) ?: return false
        return insets.isVisible(WindowInsetsCompat.Type.ime())
    }

    /** Whether the app holds a location permission, fine or coarse. */
    @JvmStatic
    fun A0(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /** Whether location is switched on in the device settings. */
    @JvmStatic
    fun y0(context: Context): Boolean {
        val locationManager = ContextCompat.getSystemService(context, LocationManager::class.java) ?: return false
        return LocationManagerCompat.isLocationEnabled(locationManager)
    }

    /** Whether a location provider (GPS or network) is enabled now. */
    @JvmStatic
    fun z0(context: Context): Boolean {
        val locationManager = ContextCompat.getSystemService(context, LocationManager::class.java) ?: return false
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    /** Whether the app may show notifications. */
    @JvmStatic
    fun C0(context: Context): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()

    /** A map marker icon drawn from a drawable resource (vector drawables included). */
    @JvmStatic
    fun k(context: Context, @DrawableRes id: Int): BitmapDescriptor {
        val drawable = ContextCompat.getDrawable(context, id)!!
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    /** Whether the config is the hardware one, which cannot be drawn into. */
    @JvmStatic
    fun w0(config: Bitmap.Config): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && config == Bitmap.Config.HARDWARE

    /** An unmodifiable copy of the list. */
    @JvmStatic
    fun <T> g1(list: List<T>): List<T> = when (list.size) {
        0 -> emptyList()
        1 -> Collections.singletonList(list[0])
        else -> Collections.unmodifiableList(ArrayList(list))
    }

    /** An unmodifiable copy of the map, keeping its order. */
    @JvmStatic
    fun <K, V> h1(map: Map<K, V>): Map<K, V> = when (map.size) {
        0 -> emptyMap()
        1 -> map.entries.first().let { Collections.singletonMap(it.key, it.value) }
        else -> Collections.unmodifiableMap(LinkedHashMap(map))
    }

    /**
     * Removes every element of the collection from the set. A larger set argument is handled by
     * walking the smaller target set instead.
     */
    @JvmStatic
    fun N1(set: MutableSet<*>, collection: Collection<*>): Boolean {
        var changed = false
        if (collection is Set<*> && collection.size > set.size) {
            val iterator = set.iterator()
            while (iterator.hasNext()) {
                if (collection.contains(iterator.next())) {
                    iterator.remove()
                    changed = true
                }
            }
            return changed
        }
        @Suppress("UNCHECKED_CAST")
        val target = set as MutableSet<Any?>
        for (element in collection) {
            changed = target.remove(element) or changed
        }
        return changed
    }

    /** The log tag of the transport runtime for the given component. */
    @JvmStatic
    fun q0(tag: String): String = "TRuntime.$tag"

    /** Reads the size of the field and fails unless it is the expected one. */
    @JvmStatic
    fun L1(parcel: Parcel, header: Int, expected: Int) {
        val size = SafeParcelReader.readSize(parcel, header)
        w1(parcel, size, expected)
    }

    /** Fails unless a field's size is the expected one. */
    @JvmStatic
    fun w1(parcel: Parcel, size: Int, expected: Int) {
        if (size != expected) {
            throw SafeParcelReader.ParseException(
                "Expected size $expected got $size (0x${Integer.toHexString(size)})",
                parcel,
            )
        }
    }
}
