package environment

import app.environment.EnvironmentManager
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Runs after the app was reset for an environment switch: stores [environment] as the one the app
 * uses from its next start. [continuation] is the launching coroutine's, unused.
 */
class FactoryResetJob(
    private val environmentManager: EnvironmentManager,
    private val environment: Environment,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        environmentManager.setEnvironment(environment)
    }
}
