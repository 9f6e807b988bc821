package app.api.routing

/**
 * The tenant-flavour addresses and ids that screens hand to outside services (legal pages, payment
 * providers). Members come with the screens that read them.
 */
class TenantUrlProvider
