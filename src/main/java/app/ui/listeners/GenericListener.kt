package app.ui.listeners

/**
 * The up button's fallback for when nothing is left to go up to ([app.profile.tasks.FunctionHolder]
 * wraps a function as one); the toolbar's click listener runs it.
 */
interface GenericListener
