// Stand-in for Google Pay's wallet service proxy (play-services-wallet is not served by the registry): the binder that requests are sent through.
package walletclient

import android.os.IBinder

class WalletServiceProxy(@JvmField val remote: IBinder)
