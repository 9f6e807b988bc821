// Stands in for Firebase Remote Config's ConfigContainer (not served): one set of config values and when they were fetched.
package configstore

class ConfigContainer(val configs: Map<String, String>, val fetchTimeMillis: Long)
