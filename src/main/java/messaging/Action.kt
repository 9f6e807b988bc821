package messaging

/**
 * What tapping a message does: the URL opened and the button that carries it.
 */
class Action(val actionUrl: String?, val button: ActionButton?)
