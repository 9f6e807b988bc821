// Stands in for MoEngage push's PermissionActivity (not served): the screen that asks for the notification permission.
package com.moengage.pushbase.internal.activity

import android.app.Activity

class PermissionActivity : Activity()
