package accounts

import app.database.BaseRepository

/**
 * The customer's company (business) accounts, which rides can be billed to.
 */
class AccountRepository : BaseRepository()
