// Stand-in for Google Pay's WalletConstants (play-services-wallet is not served by the registry):
// the environment values the payments client is created with, and the error result code.
package com.google.android.gms.wallet

object WalletConstants {
    const val ENVIRONMENT_PRODUCTION = 1
    const val ENVIRONMENT_TEST = 3
    const val RESULT_ERROR = 1

    @Retention(AnnotationRetention.SOURCE)
    annotation class Environment
}
