package services

/** Decides which loaded service providers are usable and how they rank. */
interface ServiceValidator {
    fun isValid(service: Any?): Boolean

    fun priority(service: Any?): Int
}
