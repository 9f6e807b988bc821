package app.database

import result.ErrorResult
import result.Result

/**
 * Base of the repositories: runs a remote call and turns any exception it throws into an
 * ErrorResult carrying the error that the caller gave.
 */
abstract class BaseRepository {

    suspend fun safeApiCall(error: Any?, call: suspend () -> Result): Result {
        return try {
            call()
        } catch (e: Exception) {
            ErrorResult(error)
        }
    }

    suspend fun safeCall(onError: Any?, continuation: suspend () -> Result): Result =
        safeApiCall(onError, continuation)

    suspend fun execute(error: Any?, block: suspend () -> Result): Result = safeApiCall(error, block)

    /**
     * Runs the block; when it throws, the handler is called and an ErrorResult with the exception
     * is returned.
     */
    suspend fun executeSafely(onFailure: () -> Unit, block: suspend () -> Result): Result {
        return try {
            block()
        } catch (e: Exception) {
            onFailure()
            ErrorResult(e)
        }
    }
}
