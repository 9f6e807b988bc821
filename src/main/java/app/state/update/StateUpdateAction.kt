package app.state.update

import fs.LambdaBase

class StateUpdateAction(
	val holder: ImageCacheAdapter,
	val source: ImageSource,
	val loader: AddCustomClickListener,
	val name: String,
	val value: Any?,
	val args: Array<Any?>
) : LambdaBase(0), Function0<Unit> {
	
	// Stores the new state; a pending entry is cancelled and refreshed only when loader or name changed.
	override fun invoke() {
		var changed = false
		// Loader is compared by identity, so an equal but distinct listener instance still counts
		// as a change.
		if (holder.loader !== loader) {
			holder.loader = loader
			changed = true
		}
		if (holder.name != name) {
			holder.name = name
			changed = true
		}
		// Source, value and args are always overwritten but never trigger a refresh on their own.
		holder.source = source
		holder.value = value
		holder.args = args
		// With no pending entry nothing is cancelled or refreshed, even when loader or name
		// changed.
		if (holder.pending != null && changed) {
			holder.pending!!.cancel()
			holder.pending = null
			holder.refresh()
		}
	}
	
}
