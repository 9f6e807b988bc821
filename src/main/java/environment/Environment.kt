package environment

/**
 * A backend environment the app can point at. [name] is the value stored in the settings data
 * store and matched when resolving map names ("dev", "qa", "staging", "prod"); [label] is shown
 * in the environment picker.
 */
data class Environment(
    val name: String,
    val label: String,
)
