/*
 * Holds the shared camera-screen logic for capturing one page of a document. onCreate sets the
 * layout, prepares the flash and tips buttons, and reads the page and the document from the intent
 * extras. A subclass supplies the camera behaviour: it installs handlers through
 * setActionButtonListener and setFlashToggleListener and passes captured bytes to onImageCaptured.
 * That method saves the image through ScannerUtils and then opens cropping or the tips screen,
 * finishing this activity; on failure it dismisses the progress dialog and shows a toast. The
 * companion resolves every scanner-class lookup to CameraActivity.
 */
package com.ralmetia.scanner.controllers

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Pair
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.BooleanPreference
import com.ralmetia.docs.Document
import com.ralmetia.docs.ScanPage
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.scanner.utils.ScannerUtils
import com.ralmetia.ui.dialogs.LoadingDialog
import com.ralmetia.ui.util.showLongToast
import javax.inject.Inject

abstract class ScannerActivityBase : BaseActivity() {
  /**
   * Every accessor here ends in getActivityClass(), so that one function decides which concrete
   * class all of them return.
   */
  companion object {
    fun getActivityClass(): Class<out ScannerActivityBase> = CameraActivity::class.java

    /**
     * The getter is renamed on the JVM because its default name, getActivityClass(), would clash
     * with the companion function of that name.
     */
    @get:JvmName("activityClassValue")
    val activityClass: Class<out ScannerActivityBase>
      get() = getActivityClass()

    fun activityClass(): Class<out ScannerActivityBase> = getActivityClass()

    /** The scanner screen a retake goes back to. */
    fun getRetakeActivity(): Class<out ScannerActivityBase> = getActivityClass()

    @Suppress("PropertyName")
    val COMPANION: Companion
      get() = this

    /** The concrete scanner screen. */
    @Suppress("PropertyName")
    val CLASS: Class<out ScannerActivityBase>
      get() = getActivityClass()
  }

  /**
   * These must be injected before onCreate reaches initViews, which reads prefs; a lateinit
   * property that is still uninitialized throws when accessed.
   */
  @Inject
  lateinit var prefs: AppPreferences
  @Inject
  lateinit var scannerUtils: ScannerUtils

  /**
   * Both are null until readIntentExtras first runs, and onImageCaptured throws while either one
   * is null.
   */
  private var scanData: ScanPage? = null
  private var docData: Document? = null
  /**
   * Subclasses set this; the base class only dismisses it, in onCaptureError and in onDestroy.
   */
  protected var progressDialog: LoadingDialog? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.scanner)
    logUtils.logEvent("SCAN_start_camera")
    initViews()
    readIntentExtras()
  }

  override fun onDestroy() {
    super.onDestroy()
    dismissProgressDialog()
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    // setIntent must come first, because readIntentExtras reads the activity's intent property,
    // which would otherwise still return the old intent.
    setIntent(intent)
    readIntentExtras()
  }

  private fun initViews() {
    updateFlashButton()
    setupTipsButton()
  }

  private fun setupTipsButton() {
    findViewById<ImageButton>(ViewIds.tipsButton).setOnClickListener { onTipsButtonClick(it) }
  }

  private fun onTipsButtonClick(v: View) {
    // Clearing this flag sends the next capture through the tips screen in navigateAfterCapture,
    // until the flag is set again.
    prefs.setFlag(BooleanPreference.HAS_SEEN_SCANNER_TIPS, false)
    navigateToTips()
  }

  private fun readIntentExtras() {
    scanData = ScanPage.fromIntent(intent.extras)
    docData = Document.fromIntent(intent.extras)
    setIndices()
  }

  private fun onCaptureError(e: Throwable) {
    dismissProgressDialog()
    e.printStackTrace()
    logUtils.logException(e)
    val message = getString(com.ralmetia.loans.client.AppResources.R.string.scanner_save_image_error)
    showLongToast(this, message)
  }

  private fun updateFlashButton() {
    // Visibility follows whether the device has flash hardware, and the icon follows the stored
    // preference rather than the live camera state.
    findViewById<ImageButton>(ViewIds.flashButton).visibility = if (hasFlash()) View.VISIBLE else View.INVISIBLE
    findViewById<ImageButton>(ViewIds.flashButton).setImageResource(
       if (prefs.isFlagSet(BooleanPreference.SCANNER_FLASH_ON))
         com.ralmetia.loans.client.AppResources.R.drawable.ic_flash_on_white_48dp
         else com.ralmetia.loans.client.AppResources.R.drawable.ic_flash_off_white_48dp
    )
  }

  private fun hasFlash(): Boolean {
    return applicationContext.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
  }

  /**
   * The defaults are computed at call time from scanData, so this must run after scanData is read.
   * The first label formats pageNum and totalPages into the page_index string, and the second
   * shows pageNum alone.
   */
  private fun setIndices(
    pageIndex: String = getString(com.ralmetia.loans.client.AppResources.R.string.page_index, scanData?.pageNum, scanData?.totalPages),
    buttonPageIndex: String = scanData?.pageNum.toString()
  ) {
    setPageIndexLabels(pageIndex, buttonPageIndex)
  }

  private fun setPageIndexLabels(text: String, buttonText: String) {
    findViewById<TextView>(ViewIds.scanner_page_index).text = text
    findViewById<TextView>(ViewIds.scanner_btn_page_index).text = buttonText
  }

  private fun navigateToTips() {
    val tipsIntent = Intent(this, ScannerTipsActivity::class.java)
        .putExtra("tip_step", 0)
    // The page and the document are forwarded only when present, and finish() removes the camera
    // screen from the back stack.
    scanData?.writeToIntent(tipsIntent)
    docData?.writeToIntent(tipsIntent)
    startActivity(tipsIntent)
    finish()
  }

  // Goes on to cropping, or to the scanner tips if they have not been seen yet.
  private fun navigateAfterCapture(pageData: Pair<Document, ScanPage>) {
    val launchActivity: Intent
    val fromCamera = true
    if (prefs.isFlagSet(BooleanPreference.HAS_SEEN_SCANNER_TIPS)) {
      launchActivity = Intent(this, CropActivity::class.java)
      launchActivity.putExtra("from_camera", fromCamera)
    } else {
      launchActivity = Intent(this, ScannerTipsActivity::class.java)
      launchActivity.putExtra("tip_step", 10)
    }
    // This writes the document and page returned by the save, not the ones read from the intent.
    pageData.first.writeToIntent(launchActivity)
    pageData.second.writeToIntent(launchActivity)
    startActivity(launchActivity)
    finish()
  }

  protected fun hideCropFrame() {
    findViewById<FrameLayout>(ViewIds.cropFrame).isClickable = false
    findViewById<FrameLayout>(ViewIds.cropFrame).visibility = View.INVISIBLE
  }

  @Throws(IllegalArgumentException::class)
  protected fun onImageCaptured(img: ByteArray) {
    logUtils.logEvent("SCAN_camera_capture")
    if (scanData == null || docData == null)
      throw IllegalArgumentException()
    // On success nothing here dismisses the progress dialog; finish() leads to onDestroy, which
    // dismisses it.
    addDisposable(
        scannerUtils.saveScanImages(scanData!!, docData!!, img)
            .subscribe({ navigateAfterCapture(it) }, { e: Throwable -> onCaptureError(e) })
    )
  }

  protected fun setActionButtonListener(listener: (View) -> Unit) {
    findViewById<ImageButton>(ViewIds.actionButton)
        .setOnClickListener { view: View -> invokeClickListener(listener, view) }
    findViewById<ImageButton>(ViewIds.actionButton).isClickable = true
    findViewById<ImageButton>(ViewIds.actionButton).visibility = View.VISIBLE
  }

  protected fun dismissProgressDialog() {
    if (progressDialog != null && progressDialog!!.isShowing) {
      progressDialog!!.dismiss()
    }
  }

  private fun invokeClickListener(listener: (View) -> Unit, view: View) {
    listener.invoke(view)
  }

  protected fun setFlashToggleListener(listener: (ImageView) -> Boolean) {
    findViewById<ImageButton>(ViewIds.flashButton)
        .setOnClickListener { view: View -> onFlashButtonClick(listener, view) }
  }

  private fun onFlashButtonClick(listener: (ImageView) -> Boolean, view: View) {
    logUtils.logEvent("SCAN_camera_flash_toggled")
    val button = view as ImageButton
    // The listener returns the new flash state, and only the icon is updated from it; nothing here
    // writes the SCANNER_FLASH_ON preference.
    val flashEnabled = listener.invoke(button)
    button.setImageResource(
        if (flashEnabled)
          com.ralmetia.loans.client.AppResources.R.drawable.ic_flash_on_white_48dp
        else com.ralmetia.loans.client.AppResources.R.drawable.ic_flash_off_white_48dp
    )
  }
}

/** The scanner screen, as the scan mode dialog names it. */
typealias ScannerActivity = ScannerActivityBase
