/*
 * Holds the four known backend environments as shared constants and resolves a stored name to one
 * of them.
 */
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

    /**
     * Any name outside the four, such as "test", resolves to STAGING rather than PROD.
     */
    @JvmStatic
    fun environmentFor(name: String): Environment =
        when (name) {
            "dev" -> DEV
            "staging" -> STAGING
            "qa" -> QA
            "prod" -> PROD
            else -> STAGING
        }
}
