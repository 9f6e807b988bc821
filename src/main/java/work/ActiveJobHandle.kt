package work

/**
 * Handle of a running job, told when the job completes.
 */
interface ActiveJobHandle {
    fun onComplete()
}
