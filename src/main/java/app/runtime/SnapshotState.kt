package app.runtime

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.mutableStateOf

/**
 * Observable snapshot state holding one value; reads in composition are tracked and writes
 * recompose the readers.
 */
class SnapshotState(initial: Any?, policy: SnapshotMutationPolicy<Any?>) :
    MutableState<Any?> by mutableStateOf(initial, policy)
