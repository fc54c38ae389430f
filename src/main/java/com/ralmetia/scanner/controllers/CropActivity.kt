/*
 * Shows a scanned page with draggable crop handles, lets the user adjust them, and saves the
 * cropped page. onCreate wires the buttons and calls refreshFromIntent, which reads the page and
 * document from the intent extras and starts outline detection. showCropResult then places the
 * handles at the detected corners, closes the progress dialog and reveals the crop button.
 * Pressing crop reads the handle positions back through collectCropPoints and passes them to
 * cropScan. onCropSaved forwards the saved page and the document to the next screen and finishes.
 * scanData and docData are the shared state written into the outgoing intents.
 */
package com.ralmetia.scanner.controllers

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.BooleanPreference
import com.ralmetia.docs.Document
import com.ralmetia.docs.ScanPage
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.scanner.utils.CornerPoints
import com.ralmetia.scanner.utils.ScannerUtils
import com.ralmetia.scanner.views.CropImageView
import com.ralmetia.scanner.views.MagnifierView
import com.ralmetia.ui.dialogs.LoadingDialog
import com.ralmetia.injection.UiInjector
import javax.inject.Inject

class CropActivity : BaseActivity() {
    /**
     * Rebuilt from the intent extras on each refreshFromIntent call; where it is null, the safe
     * calls below leave it out of the outgoing intents.
     */
    private var scanData: ScanPage? = null
    private var docData: Document? = null
    private var pageIndexView: TextView? = null
    /**
     * Holds whichever dialog was shown last: page detection from onCreate or cropping from
     * onCropClicked. dismissProgress closes it on success, on error and on destroy.
     */
    private var progressDialog: LoadingDialog? = null
    /**
     * Changed only when the from_camera extra is present; it decides whether retake reopens the
     * scanner or just finishes.
     */
    private var fromCamera = false
    private var cropPending = true

    @Inject
    lateinit var scannerUtils: ScannerUtils

    @Inject
    lateinit var prefs: AppPreferences
    /**
     * Runs when detection succeeds. A missing bitmap is replaced by a 1x1 bitmap so the view still
     * gets an image. Corners are copied into the handles by index, so handle i takes corner i, and
     * the zoom is reset to 1 after the handles are placed.
     */
    private fun showCropResult(cropResult: ScannerUtils.CropResult) {
        val cropImage = findViewById<CropImageView>(ViewIds.cropImage)
        var slice = cropResult.bitmap
        if (slice == null) {
            slice = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        }
        cropImage.setImageBitmap(slice)
        // Set to true when the result reports no detected outline, and to false when it reports
        // one.
        cropPending = !cropResult.isDetected
        val rect = cropResult.cropRect
        if (rect != null) {
            val corners = rect.corners
            for (i in corners.indices) {
                findViewById<CropImageView>(ViewIds.cropImage).cropHandles[i].x = corners[i].x.toFloat()
                findViewById<CropImageView>(ViewIds.cropImage).cropHandles[i].y = corners[i].y.toFloat()
            }
        }
        findViewById<CropImageView>(ViewIds.cropImage).setZoom(1f)
        dismissProgress()
        // The crop button has been invisible since onCreate, so cropping can only start after the
        // handles have been placed here.
        findViewById<TextView>(ViewIds.cropButton).visibility = View.VISIBLE
    }

    /**
     * Shared failure path for detection and cropping: it prints the stack trace and passes the
     * error to logUtils.
     */
    @JvmName("logCropError")
    private fun handleError(error: Throwable) {
        error.printStackTrace()
        logUtils.logError(error)
    }

    private fun dismissProgress() {
        if (progressDialog != null && progressDialog!!.isShowing) progressDialog!!.dismiss()
    }

    /**
     * Reads the extras again on each call, so onNewIntent can reuse it for a new page. fromCamera
     * keeps its previous value when the extra is absent. The label shows the page number and the
     * total page count.
     */
    private fun refreshFromIntent() {
        if (intent.hasExtra("from_camera")) {
            fromCamera =
                intent.getBooleanExtra("from_camera", false)
        }
        scanData = ScanPage.factory.fromBundle(intent.extras)
        docData = Document.factory.fromBundle(intent.extras)
        if (pageIndexView != null) {
            pageIndexView!!.text = getString(
                R.string.page_index, scanData?.pageNum,
                scanData?.totalPages
            )
        }
        // Detection runs on file path type 1 of the page. The subscription goes to addDisposable.
        // On error, the progress dialog is closed so it does not stay over the screen.
        addDisposable(
            scannerUtils.detectOutline(
                scanData?.getFilePathForType(1) ?: ""
            )
                .subscribe({ cropResult ->
                    this@CropActivity.showCropResult(cropResult)
                }) { error ->
                    handleError(error)
                    dismissProgress()
                }
        )
    }

    /**
     * Logs whether the user moved a handle, then shows a dialog that cannot be cancelled and crops
     * with the current handle positions. This method closes the dialog only on error; on success,
     * onCropSaved leaves the screen.
     */
    private fun onCropClicked(view: View) {
        val paramMap = Bundle()
        paramMap.putBoolean(
            "scanner_crop_user_changed",
            findViewById<CropImageView>(ViewIds.cropImage).hasBeenMoved
        )
        logUtils.logEvent("SCAN_crop", paramMap)
        progressDialog =
            LoadingDialog.DialogHelper.show(this, R.string.progress_cropping)
        if (progressDialog != null) progressDialog!!.setCancelable(false)
        addDisposable(
            scannerUtils.cropScan(
                // without a loaded page, crop into a new empty one
                scanData ?: ScanPage().also { scannerUtils.docsDir }, this.collectCropPoints()
            )
                .subscribe({ scanPage -> this@CropActivity.onCropSaved(scanPage) }) { cropError ->
                    onCropSaveError(
                        cropError
                    )
                }
        )
    }

    /**
     * Copies each handle's coordinates into a new CornerPoints in index order and widens them from
     * float to double. The loop runs over the handle count and uses the same index for the
     * corners.
     */
    private fun collectCropPoints(): CornerPoints {
        val cornerPoints = CornerPoints()
        val handles = findViewById<CropImageView>(ViewIds.cropImage).cropHandles
        var i = 0
        while (i < handles.size) {
            val corner = cornerPoints.corners[i]
            corner.x = handles[i].x.toDouble()
            corner.y = handles[i].y.toDouble()
            i++
        }
        return cornerPoints
    }

    /**
     * If the scanner tips flag is set, the user goes straight to review. Otherwise the tips screen
     * opens at step 20. Both intents carry the saved page and the document, and this screen
     * finishes.
     */
    private fun onCropSaved(scans: ScanPage) {
        val intent = if (prefs.isFlagSet(BooleanPreference.HAS_SEEN_SCANNER_TIPS)) {
            Intent(this, DocReviewActivity::class.java).also {
                it.putExtra("FROM_SCANNER", true)
            }
        } else {
            Intent(this, ScannerTipsActivity::class.java).also {
                it.putExtra("tip_step", 20)
            }
        }

        scans.writeToIntent(intent)
        docData?.writeToIntent(intent)
        startActivity(intent)
        finish()
    }

    private fun onCropSaveError(error: Throwable) {
        this.handleError(error)
        dismissProgress()
    }

    /**
     * After a camera capture, retake reopens the scanner with the same page and document.
     * Otherwise, finishing returns to the screen that opened this one.
     */
    private fun onRetakeClicked(view: View) {
        if (fromCamera) {
            logUtils.logEvent("SCAN_image_retake")
            val intent = Intent(this, ScannerActivityBase.activityClass)
            scanData?.writeToIntent(intent)
            docData?.writeToIntent(intent)
            startActivity(intent)
            finish()
        } else {
            finish()
        }
    }

    /**
     * Opens the tips at step 10, not at step 20 as onCropSaved does, and passes the current page
     * and document along.
     */
    private fun onTipsClicked(view: View) {
        val intent = Intent(this, ScannerTipsActivity::class.java)
        intent.putExtra("tip_step", 10)
        scanData?.writeToIntent(intent)
        docData?.writeToIntent(intent)
        startActivity(intent)
        finish()
    }

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        progressDialog =
            LoadingDialog.DialogHelper.show(this, R.string.progress_detect_page)
        setContentView(R.layout.scanner_crop)
        pageIndexView = findViewById<View>(R.id.scanner_page_index) as TextView
        findViewById<TextView>(ViewIds.retakeButton).setOnClickListener { view ->
            this@CropActivity.onRetakeClicked(view)
        }
        findViewById<TextView>(ViewIds.cropButton).setOnClickListener { view ->
            this@CropActivity.onCropClicked(view)
        }
        findViewById<TextView>(ViewIds.cropButton).visibility = View.INVISIBLE
        findViewById<ImageButton>(ViewIds.tipsButton).setOnClickListener { v ->
            this@CropActivity.onTipsClicked(
                v
            )
        }
        // Links the crop view and the magnifier in both directions, so each holds a reference to
        // the other.
        findViewById<CropImageView>(ViewIds.cropImage)
            .magnifierView = findViewById(ViewIds.magnifier)
        findViewById<MagnifierView>(ViewIds.magnifier)
            .magnifyView = findViewById(ViewIds.cropImage)
        // Runs after setContentView and the view lookups, because it writes the page index label
        // and detection later fills the crop view.
        refreshFromIntent()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes any dialog that is still open if the activity is destroyed before detection or
        // cropping finishes.
        dismissProgress()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent must run first, because refreshFromIntent reads the activity's intent
        // property.
        setIntent(intent)
        refreshFromIntent()
    }

    override fun onStop() {
        super.onStop()
        // Clears the drawable's callback on stop, so the drawable no longer calls back into the
        // view.
        if (findViewById<CropImageView>(ViewIds.cropImage) != null) {
            if (findViewById<CropImageView>(ViewIds.cropImage).drawable != null) {
                findViewById<CropImageView>(ViewIds.cropImage).drawable.setCallback(
                    null
                )
            }
        }
    }

    companion object
}
