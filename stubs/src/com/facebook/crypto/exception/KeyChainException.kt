// Stand-in for Facebook Conceal's KeyChainException, for running under Robolectric.
package com.facebook.crypto.exception

class KeyChainException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
