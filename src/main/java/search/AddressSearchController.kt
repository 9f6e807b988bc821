package search

import sdk.SdkInstance

/** The address search's state: its query, whether it is searching and the selected result. */
class AddressSearchController(val environment: SdkInstance) {

    class Value<T>(var value: T) {
        fun update(newValue: T) {
            value = newValue
        }
    }

    var query: String = ""
    val searching = Value(false)
    val selectedPosition = Value(0)
}
