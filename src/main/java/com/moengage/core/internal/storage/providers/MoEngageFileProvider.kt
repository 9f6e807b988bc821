/*
 * Empty BaseFileProvider subclass, marked @Keep so that code shrinking retains it.
 */
package com.moengage.core.internal.storage.providers

import androidx.annotation.Keep
import provider.BaseFileProvider

@Keep
public class MoEngageFileProvider : BaseFileProvider()
