package dynamic

/**
 * A lifecycle step held back until the delegate exists, then run once.
 */
interface LifecycleOperation {
    fun run()
}
