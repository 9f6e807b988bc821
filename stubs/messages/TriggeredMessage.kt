// Stands in for Firebase In-App Messaging's TriggeredInAppMessage (not served): a message and the event that triggered it.
package messages

class TriggeredMessage(val message: Any?, val triggeringEvent: String?)
