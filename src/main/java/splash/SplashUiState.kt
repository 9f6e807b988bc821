/*
 * Splash screen state. cache is nullable and set from remote config.
 */
package splash

data class SplashUiState(
    val isNewUser: Boolean,
    val isTranslationsLoaded: Boolean,
    val cache: AddCustomClickListener?,
)
