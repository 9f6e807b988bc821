/*
 * Wraps one string and a selector into a one-argument function that either writes the string into
 * Compose semantics, tests it against a String or a Pair's first element, or runs it as SQL on a
 * SupportSQLiteDatabase. invoke casts its argument to the type the chosen branch expects, so a
 * mismatched argument throws ClassCastException. The semantics branches defer to applyBinding,
 * which reads the same selector again.
 */
package app.datastore

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.sqlite.db.SupportSQLiteDatabase

// Several lambdas merged into one class; `selector` picks which body runs.
class ColumnBindingAction(
    val value: String,
    val selector: Int
) : kotlin.jvm.internal.Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        when (selector) {
            0 -> {
                applyBinding(arg as SemanticsPropertyReceiver)
                return Unit
            }
            1 -> {
                applyBinding(arg as SemanticsPropertyReceiver)
                return Unit
            }
            2 -> return (arg as String) == value
            3 -> {
                val pair = arg as Pair<*, *>
                return pair.first == value
            }
            4 -> {
                val db = arg as SupportSQLiteDatabase
                // Selector 4 runs value as one complete SQL statement and returns null rather than
                // Unit.
                db.execSQL(value)
                return null
            }
            else -> {
                applyBinding(arg as SemanticsPropertyReceiver)
                return Unit
            }
        }
    }

    fun applyBinding(scope: SemanticsPropertyReceiver) {
        // Selector 1 sets only the description; every other selector also marks the node as an
        // image.
        when (selector) {
            0 -> {
                scope.contentDescription = value
                scope.role = Role.Image
            }
            1 -> {
                scope.contentDescription = value
            }
            else -> {
                scope.contentDescription = value
                scope.role = Role.Image
            }
        }
    }
}
