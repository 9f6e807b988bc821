package attributes

/**
 * A stored device attribute: its name and value (JSON text). kind tags where it came from.
 */
class DeviceAttribute(val kind: Int, val name: String, val value: String)
