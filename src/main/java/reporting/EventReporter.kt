package reporting

/** The event reports owner; the crash shield tracks its failures under this class. */
class EventReporter
