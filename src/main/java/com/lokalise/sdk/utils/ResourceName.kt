/*
 * Gives a resource name String its own type, usually the bare String at runtime.
 */
package com.lokalise.sdk.utils

@JvmInline
internal value class ResourceName(val resName: String)
