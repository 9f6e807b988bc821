package datastore

import android.content.Context

/**
 * Supplies an empty list for any context.
 */
class ContextCallback : (Context) -> List<Nothing> {
    /**
     * Returning List<Nothing> lets this one callback serve wherever any List type is expected,
     * whatever context is passed.
     */
    override fun invoke(context: Context): List<Nothing> {
        return emptyList()
    }

    /**
     * One shared instance, since the callback holds no state.
     */
    companion object {
        val INSTANCE: ContextCallback

        init {
            INSTANCE = ContextCallback()
        }
    }
}
