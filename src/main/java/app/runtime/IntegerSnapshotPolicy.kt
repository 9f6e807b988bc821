package app.runtime

import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.structuralEqualityPolicy

/**
 * Structural equality policy for snapshot states: a write of an equal value is no change.
 */
object IntegerSnapshotPolicy : SnapshotMutationPolicy<Any?> by structuralEqualityPolicy()
