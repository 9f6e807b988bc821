package app.ui.callbacks

import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/** A state object attached to a node's semantics. */
class SemanticsState(val value: Any?)

val SemanticsStateKey = SemanticsPropertyKey<SemanticsState>("SemanticsState")

var SemanticsPropertyReceiver.semanticsState by SemanticsStateKey
