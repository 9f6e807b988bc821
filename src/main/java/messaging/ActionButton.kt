package messaging

/**
 * A button of a message: its text and colours.
 */
class ActionButton(val text: String?, val buttonHexColor: String?)
