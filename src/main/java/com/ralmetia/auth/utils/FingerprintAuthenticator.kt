/*
 * FingerprintAuthenticator runs a fingerprint scan through FingerprintManager, bound to an
 * AES/CBC/PKCS7 cipher. The cipher's key lives in AndroidKeyStore under ALIAS and needs user
 * authentication. startAuthentication checks availability, then builds the crypto object from
 * createCipher and orCreateKey and hands results to the supplied callback. cancellationSignal is
 * the state shared with cancelAuthentication, which cancels the pending scan and clears the
 * signal.
 */
package com.ralmetia.auth.utils

import android.annotation.TargetApi
import android.hardware.fingerprint.FingerprintManager
import android.os.CancellationSignal
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import com.ralmetia.stats.StatsLogger
import com.ralmetia.ui.util.CrashReporter
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator

@TargetApi(23)
class FingerprintAuthenticator(
  private val logUtils: StatsLogger,
  private val fingerprintManager: FingerprintManager?,
  private val authCallback: FingerprintManager.AuthenticationCallback) {

  private var cancellationSignal: CancellationSignal? = null

  private fun createCipher(): Cipher {
    @Suppress("DEPRECATION")
    val cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
      + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7)
    try {
      // If init fails otherwise, the error is logged and the cipher is still returned
      // uninitialised.
      cipher.init(Cipher.ENCRYPT_MODE, orCreateKey)
    } catch (e: KeyPermanentlyInvalidatedException) {
      // A newly enrolled fingerprint invalidates the key for good, so a new key replaces it.
      KeyStore.getInstance("AndroidKeyStore").apply { load(null) }.deleteEntry(ALIAS)
      // If this retry throws, the exception escapes createCipher and is caught in
      // startAuthentication.
      cipher.init(Cipher.ENCRYPT_MODE, orCreateKey)
    } catch (e: Exception) {
      e.printStackTrace()
      logUtils.logError(e)
    }

    return cipher
  }

  private fun createCryptoObject() = FingerprintManager.CryptoObject(createCipher())

  // Keystore key that can only be used after the user authenticates.
  @get:Throws(KeyStoreException::class, CertificateException::class,
    NoSuchAlgorithmException::class, IOException::class,
    NoSuchProviderException::class, InvalidAlgorithmParameterException::class,
    UnrecoverableKeyException::class)
  /**
   * Each read reloads the keystore, returning the stored key or generating one under ALIAS when
   * none exists.
   */
  private val orCreateKey: Key
    get() {
      val keyStore: KeyStore = KeyStore.getInstance("AndroidKeyStore")
      keyStore.load(null)
      var key: Key
      if (!keyStore.containsAlias(ALIAS)) {
        val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        key = keyGenerator.apply {
          init(KeyGenParameterSpec.Builder(
            ALIAS,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
            .setUserAuthenticationRequired(true)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
            .build())
        }.generateKey()
      } else {
        key = keyStore.getKey(ALIAS, null)
      }

      return key
    }

  fun isFingerprintAvailable(): Boolean {
    // A missing manager means no fingerprint support, so no key or cipher is ever created.
    if (null == fingerprintManager) return false

    return try {
      // Both hardware and at least one enrolled finger are required; a NullPointerException from
      // the manager is treated as unavailable.
      fingerprintManager.isHardwareDetected && fingerprintManager.hasEnrolledFingerprints()
    } catch (e: NullPointerException) {
      false
    }
  }

  /**
   * Renamed on the JVM so this getter does not clash with the function of the same name.
   */
  @get:JvmName("isFingerprintAvailableValue")
  val isFingerprintAvailable: Boolean
    get() = isFingerprintAvailable()

  fun startAuthentication() {
    // Returns silently when unavailable, so authCallback receives nothing.
    if (!isFingerprintAvailable()) return

    cancellationSignal = CancellationSignal()
    try {
      // Flags are 0, and a null handler lets the framework choose the callback thread.
      fingerprintManager?.authenticate(createCryptoObject(), cancellationSignal, 0, authCallback, null)
    } catch (t: Throwable) {
      t.printStackTrace()
      // Catches anything from building the cipher or starting the scan, so a failure is reported
      // instead of crashing the caller.
      CrashReporter.report(t)
    }
  }

  fun cancelAuthentication() {
    // Safe to call repeatedly: after one cancel the signal is null and later calls do nothing.
    cancellationSignal?.apply {
      cancel()
      cancellationSignal = null
    }
  }

  companion object {
    private const val ALIAS = "SIMPLE_NEXUS_AUTH"
  }
}
