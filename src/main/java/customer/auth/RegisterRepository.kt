/*
 * Holds the registration web service, tenant repository and customer cache DAO as a
 * BaseRepository.
 */
package customer.auth

import app.database.BaseRepository
import app.database2.CustomerCacheDao
import tenant.TenantRepository

class RegisterRepository(
    val registerWebService: CustomerAuthApi,
    val tenantRepository: TenantRepository,
    val customerCacheDao: CustomerCacheDao,
) : BaseRepository()
