package app.rides.editflow

/**
 * Marks a page of the rides pager: the rides screen reloads the bookings of every such page on a
 * refresh.
 */
interface RidesListScreen
