// Stand-in for Facebook Conceal's CryptoInitializationException, for running under Robolectric.
package com.facebook.crypto.exception

class CryptoInitializationException(cause: Throwable? = null) : Exception(cause)
