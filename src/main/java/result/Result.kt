package result

/**
 * Outcome of a repository call: a SuccessResult with the data, or an ErrorResult with the error
 * the call reported.
 */
sealed class Result
