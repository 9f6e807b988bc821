package com.evnevik.customer.core.tenant

/**
 * Thrown where a loaded tenant is required but none is held.
 */
class NoTenantException : IllegalStateException("No tenant loaded")
