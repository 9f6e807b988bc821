/*
 * Holds a configurable stub object and a set of static helpers. DefaultStubs answers several
 * interfaces with fixed values; only m looks at the mutable kind field, which the secondary
 * constructors normalise. The companion restores a SavedStateHandle from either of two bundle
 * layouts, builds a PaymentMethodsSheet with booking arguments, walks a navigation graph to its
 * last element, and reuses a wrapped SQLiteDatabase kept in a holder.
 */
package app.util2

import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.Parcelable
import android.text.InputFilter
import android.text.method.TransformationMethod
import androidx.lifecycle.SavedStateHandle
import app.hilt.base.PaymentMethodsSheet
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.tenant.Tenant
import java.io.InputStream

/**
 * kind is public and mutable, and m reads it at each call, so a change after construction alters
 * later results.
 */
open class DefaultStubs(@JvmField var kind: Int) : b8.b_2, l9.a_2, x8.u_2, q5.a_2 {

    // Known kinds are kept as given; any other value falls back to kind 3.
    constructor(kind: Int, marker: Int) : this(
        when (kind) {
            in 4..14, 22, 23, in 25..29 -> kind
            else -> 3
        }
    )

    /**
     * The no-argument form uses kind 15, which m handles through its default branch.
     */
    constructor() : this(15)

    final override fun a(): Float = 1.0f

    final override fun b(value: Float): Boolean = throw IllegalStateException("not implemented")

    final override fun c(): Float = 0.0f

    final override fun d(): Any = t8.z_2()

    final override fun e(): l8.a_2 = throw IllegalStateException("not implemented")

    final override fun f(value: Float): Boolean = false

    final override fun h(db: t5.a_2) {}

    final override fun isEmpty(): Boolean = true

    final override fun m(factory: x8.z_2): x8.t_2 =
        when (kind) {
            17 -> x8.e_2(f.a0_2(this, 16), 0)
            else -> x8.b0_2(factory.c(x8.j_2::class.java, InputStream::class.java), 1)
        }

    /**
     * Returns the filters unchanged, including null.
     */
    open fun getFilters(filters: Array<out InputFilter>?): Array<out InputFilter>? =
        filters

    open fun onStart() {}

    open fun isEnabled(): Boolean = false

    open fun isVisible(): Boolean = false

    open fun setEnabled(enabled: Boolean) {}

    open fun setVisible(visible: Boolean) {}

    open fun setFocusable(focusable: Boolean) {}

    open fun setClickable(clickable: Boolean) {}

    open fun getTransformation(method: TransformationMethod?): TransformationMethod? = method

    companion object {

        @JvmStatic
        fun createDefaultOptions(): o9.p_2 {
            // Reading the field makes sure o9.u_2 is initialised first.
            o9.u_2.a
            return o9.p_2(false, false)
        }

        @JvmStatic
        fun createSavedStateController(owner: s5.e_2): s5.d_2 =
            s5.d_2(owner)

        @JvmStatic
        @Suppress("DEPRECATION")
        fun restoreViewModelState(
            androidxSavedState: Bundle?,
            viewModelState: Bundle?
        ): SavedStateHandle {
            // A non-null androidx bundle always takes precedence; the view model bundle is only
            // read when it is null, and both null yield an empty handle.
            if (androidxSavedState == null) {
                return if (viewModelState == null) {
                    SavedStateHandle()
                } else {
                    val state = HashMap<String, Any?>()
                    for (key in viewModelState.keySet()) {
                        state[key] = viewModelState.get(key)
                    }
                    SavedStateHandle(state)
                }
            }
            val parcelableKeys = androidxSavedState.getParcelableArrayList<Parcelable>("keys")
            val parcelableValues = androidxSavedState.getParcelableArrayList<Parcelable>("values")
            // Missing lists or lists of different length throw IllegalStateException instead of
            // pairing keys and values wrongly.
            check(
                parcelableKeys != null && parcelableValues != null &&
                    parcelableKeys.size == parcelableValues.size
            ) {
                "Invalid bundle passed as restored state"
            }
            val state = LinkedHashMap<String, Any?>()
            for (index in 0 until parcelableKeys.size) {
                // The key at index i pairs with the value at index i; a key that is not a String
                // throws ClassCastException, and the LinkedHashMap keeps the saved order.
                state[parcelableKeys[index] as String] = parcelableValues[index]
            }
            return SavedStateHandle(state)
        }

        @JvmStatic
        fun newBookingDetailsFragment(booking: Booking, currency: Tenant): PaymentMethodsSheet =
            PaymentMethodsSheet()
                .apply {
                    // The Tenant passed as currency is stored under "arg_tenant" next to the
                    // booking under "arg_booking".
                    arguments = b0.h_2.d(
                        "arg_booking" to booking,
                        "arg_tenant" to currency
                    )
                }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun lastElement(navGraph: f5.i0_2): f5.f0_2 =
            generateSequence(
                navGraph.w(navGraph.l, true),
                f5.c_2.m as (f5.f0_2) -> f5.f0_2?
            ).last()

        @JvmStatic
        fun getWrappedDatabase(refHolder: f.a0_2, sqLiteDatabase: SQLiteDatabase): u5.b_2 {
            // The cached wrapper is reused only when its a equals the given database; otherwise a
            // new wrapper replaces it in the holder.
            val cached = refHolder.b as u5.b_2?
            if (cached != null && cached.a == sqLiteDatabase) {
                return cached
            }
            val wrapped = u5.b_2(sqLiteDatabase)
            refHolder.b = wrapped
            return wrapped
        }
    }
}
