// Stand-in for Facebook Conceal's NativeGCMCipherException (thrown when a ciphertext fails to
// authenticate), for running under Robolectric.
package com.facebook.crypto.cipher

import java.io.IOException

class NativeGCMCipherException(message: String? = null, cause: Throwable? = null) : IOException(message, cause)
