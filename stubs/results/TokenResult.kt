// Stands in for Firebase App Check's DefaultAppCheckTokenResult (not served): the token text handed to listeners.
package results

class TokenResult(val token: String)
