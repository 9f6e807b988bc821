/*
 * Stores and deletes loyalty vouchers through the DAO, and getActiveVoucher returns the DAO's
 * voucher only while its validTo has not passed, deleting it otherwise.
 */
package app.customer.query

import app.database.BaseRepository
import app.database2.VoucherDaoImpl
import com.evnevik.customer.data.model.loyalty.LoyaltyInfo
import com.evnevik.customer.data.model.loyalty.Voucher
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

class LoyaltyRepository(
    val webService: LoyaltyWebService,
    private val voucherDao: VoucherDaoImpl
) : BaseRepository() {
    /**
     * Held for callers; nothing in this class sets or reads it.
     */
    var loyaltyInfo: LoyaltyInfo? = null

    fun deleteVoucher(voucher: Voucher) = voucherDao.delete(voucher)

    fun saveVoucher(voucher: Voucher) = voucherDao.insert(voucher.copy())

    fun getActiveVoucher(): Voucher? {
        val today = ZonedDateTime.now(ZoneId.systemDefault())
        val voucher = voucherDao.getVoucher()
        voucher?.let {
            // validTo must be an ISO offset date-time string, because a malformed value makes
            // parse throw DateTimeParseException. Both times are moved to the system zone, but
            // isBefore compares instants anyway.
            val validToZoned =
                ZonedDateTime.parse(it.validTo, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
                    .withZoneSameInstant(ZoneId.systemDefault())
            // An expired voucher is removed and not returned
            if (validToZoned.isBefore(today)) {
                deleteVoucher(it)
                return null
            }
        }
        return voucher
    }
}
