package service

/**
 * The database helper a DAO works on.
 */
open class UPnPService
