/*
 * Runs the wrapped function on each call and post-processes its result according to the selector
 * fixed at construction, so a selector that does not match the function's return type fails only
 * when invoked.
 */
package app.datastore

import java.io.File

// Several lambdas merged into one class; `selector` picks which body runs.
class PreferencesFileProvider(
    val function: () -> Any?,
    val selector: Int
) : kotlin.jvm.internal.Lambda<Any?>(0), () -> Any? {

    /**
     * Selectors 0 to 8 return the wrapped function's value, with only 6 and 8 adding checks. Every
     * other selector, including unknown ones, casts the result to androidx.lifecycle.ViewModelStoreOwner.
     */
    override fun invoke(): Any? {
        return when (selector) {
            0 -> function()
            1 -> function()
            2 -> function()
            3 -> function()
            4 -> function()
            5 -> function()
            6 -> {
                // A result that is not a File fails this cast with ClassCastException before the
                // extension check runs.
                val file = function() as File
                // The extension is the text after the last dot, so settings.preferences_pb passes,
                // while settings.pb or a name with no dot throws IllegalStateException.
                check(file.extension == "preferences_pb") {
                    "File extension for file: $file does not match required extension " +
                        "for Preferences file: preferences_pb"
                }
                file
            }
            7 -> function()
            8 -> {
                // The function still runs for its side effects, but its value is dropped and Unit
                // is returned.
                function()
                Unit
            }
            9 -> resolveStore()
            10 -> resolveStore()
            11 -> resolveStore()
            12 -> resolveStore()
            13 -> resolveStore()
            14 -> resolveStore()
            15 -> resolveStore()
            16 -> resolveStore()
            17 -> resolveStore()
            18 -> resolveStore()
            19 -> resolveStore()
            20 -> resolveStore()
            21 -> resolveStore()
            22 -> resolveStore()
            23 -> resolveStore()
            24 -> resolveStore()
            25 -> resolveStore()
            26 -> resolveStore()
            27 -> resolveStore()
            28 -> resolveStore()
            else -> resolveStore()
        }
    }

    /**
     * A hard cast is used, so a null or non-owner result throws instead of being returned.
     */
    fun resolveStore(): androidx.lifecycle.ViewModelStoreOwner = function() as androidx.lifecycle.ViewModelStoreOwner
}
