/*
 * Standalone success singleton that, unlike the other result types here, is not wrapped in a
 * sealed class.
 */
package com.evnevik.customer.data.model.result.subscribeMobile

object SubscribeMobileSuccess
