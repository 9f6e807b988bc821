package app.database

/**
 * Kind of a banner message; BannerPopup styles the banner by the subclass.
 */
abstract class BannerType {
    abstract val message: String
}
