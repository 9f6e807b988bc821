package instrument

/** The instrument reports owner; the crash shield tracks its failures under this class. */
class ReportManager
