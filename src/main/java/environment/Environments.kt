package environment

/**
 * The environments the app knows, by stored name.
 */
object Environments {
    @JvmField
    val DEV = Environment("dev", "development")

    @JvmField
    val QA = Environment("qa", "qa")

    @JvmField
    val STAGING = Environment("staging", "staging")

    @JvmField
    val PROD = Environment("prod", "production")
}
