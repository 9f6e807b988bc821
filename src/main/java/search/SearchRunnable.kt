package search

/** The log message of the address search ([kind] 2: the query changed). */
class SearchRunnable(val controller: AddressSearchController, val kind: Int) : () -> String {
    override fun invoke(): String = "AddressSearch: query changed to ${controller.query}"
}
