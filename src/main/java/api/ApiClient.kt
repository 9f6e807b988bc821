package api

/**
 * A connected Play services API client that remote calls run on.
 */
interface ApiClient
