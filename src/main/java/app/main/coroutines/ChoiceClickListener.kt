package app.main.coroutines

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

/**
 * Keeps the row tapped in a single-choice dialog in [choice], for the dialog's confirm button to
 * read; the dialog stays open.
 */
class ChoiceClickListener(private val choice: Ref.IntRef, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        choice.element = which
    }
}
