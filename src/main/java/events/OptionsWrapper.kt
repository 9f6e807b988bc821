package events

import holders.OptionsHolder

/** The options part of a log event. */
class OptionsWrapper(val holder: OptionsHolder)
