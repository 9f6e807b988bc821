/*
 * Remembers a saveable value that is rebuilt whenever an explicit inputs array changes. A
 * RememberObserverHolder is created once per call site, seeded from the saveable registry under a
 * key derived from the composite key hash, or from init() when nothing is restored. After each
 * applied composition the holder receives the current saver, registry, key, value and inputs.
 */
package app.database

import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.LocalSaveableStateRegistry
import androidx.compose.runtime.saveable.autoSaver
import app.state.update.RememberObserverHolder

/**
 * A variant [rememberSaveable] that has the option to provide an explicit list of [inputs].
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun <T : Any> rememberSaveableWithSaver(
    inputs: Array<out Any?>,
    saver: Saver<T, out Any> = autoSaver(),
    init: () -> T,
): T {
  // Base 36 turns the position hash into a short string, which serves as the key for
  // consumeRestored and the holder.
  val key = currentCompositeKeyHash.toString(36)
  val anySaver = saver as Saver<T, Any>
  // When no registry is provided, nothing is restored and init() supplies the first value.
  val registry = LocalSaveableStateRegistry.current
  val holder = remember {
    RememberObserverHolder(
      saver = anySaver,
      registry = registry,
      key = key,
      value = registry?.consumeRestored(key)?.let { anySaver.restore(it) } ?: init(),
      inputs = inputs,
    )
  }

  val value: T
  // contentEquals compares element by element, so a new array with the same contents keeps the
  // stored value, while any differing element calls init() again during this composition.
  if (inputs.contentEquals(holder.inputs)) {
    value = holder.value
  } else {
    value = init()
  }

  // SideEffect runs only after the composition is applied, so a discarded composition never
  // reaches the holder.
  SideEffect { holder.update(anySaver, registry, key, value, inputs) }
  return value
}
