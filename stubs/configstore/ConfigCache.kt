// Stands in for Firebase Remote Config's ConfigCacheClient (not served): the configs last activated, read as a task.
package configstore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class ConfigCache(@Volatile var container: ConfigContainer? = null) {
    fun get(): Task<Any?> = Tasks.forResult(container)
}
