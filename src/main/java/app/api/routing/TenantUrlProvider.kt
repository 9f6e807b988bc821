package app.api.routing

/**
 * The tenant-flavour addresses and ids that screens hand to outside services (legal pages, payment
 * providers). Members come with the screens that read them.
 */
class TenantUrlProvider {

    /** The terms and conditions page shown on the legal screen. */
    val termsUrl: String = "https://www.company.example/terms-of-service/"

    /** The privacy policy page shown on the legal screen. */
    val privacyPolicyUrl: String = "https://www.company.example/privacy-policy/"
}
