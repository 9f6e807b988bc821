// Stands in for Firebase App Check's ExchangeDebugTokenRequest (not served; R8 moved it under this name): the debug secret sent for a token.
package androidx.emoji2.text

class ExchangeRequest(val debugSecret: String)
