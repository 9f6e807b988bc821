package core

/**
 * Chooses between two actions by whether it is active when they run.
 */
class ConditionalRunner(@Volatile var isActive: Boolean = false)
