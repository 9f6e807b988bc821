package messaging

import loader.UrlLoadOptions
import network.RequestUrl

/**
 * A request: its address and load options.
 */
class RequestSpec(val url: RequestUrl, val options: UrlLoadOptions)
