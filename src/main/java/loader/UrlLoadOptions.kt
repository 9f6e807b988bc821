package loader

/**
 * Options a URL is loaded with.
 */
class UrlLoadOptions
