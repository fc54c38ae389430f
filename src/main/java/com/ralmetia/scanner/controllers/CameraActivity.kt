/*
 * Runs a live document-scanning camera screen: each preview frame is turned into a grayscale
 * OpenCV Mat, passed to the injected OutlineDetector, and any detected corners are scaled to view
 * pixels and drawn on a transparent overlay surface. CameraActivity owns the single Camera
 * instance and the canCapture flag, which the inner CameraPreview reads and flips as the preview
 * starts, stops and takes pictures. The CAMERA permission result triggers resetPreview, which
 * builds the overlay, preview and result views. Surface callbacks then open and configure the
 * camera, and onPause releases it. A captured JPEG goes to onImageCaptured after the camera is
 * released.
 */
package com.ralmetia.scanner.controllers

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.PointF
import android.graphics.PorterDuff
import android.hardware.Camera
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.core.data.BooleanPreference
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.scanner.utils.debug.DebugUtil.Companion.DebugType
import com.ralmetia.scanner.utils.debug.OutlineDetector
import com.ralmetia.ui.dialogs.LoadingDialog
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.showLongToast
import java.io.IOException
import javax.inject.Inject
import org.opencv.android.Utils
import org.opencv.core.Core
import org.opencv.core.Mat
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc
import com.tbruyelle.rxpermissions2.RxPermissions
import org.opencv.core.CvType

class CameraActivity : ScannerActivityBase(), SensorEventListener {
    private var camera: Camera? = null
    @Inject lateinit var outlineDetector: OutlineDetector
    private val documentDetector: OutlineDetector
        get() = outlineDetector
    /**
     * True while the preview is running and a shot may be taken. It is set by surfaceChanged and
     * resumePreview, and cleared by releaseCamera and the autofocus capture path.
     */
    private var canCapture = false
    private var resultImage: ImageView? = null
    private var overlayView: OverlayView? = null
    private lateinit var cameraFrame: FrameLayout
    /**
     * Assigned in onCreate, so onPause and onResume can rely on it being initialised.
     */
    private lateinit var sm: SensorManager

    /**
     * Sensors
     */
    private fun initSensor() {
        sm = getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }

    private fun addPreview(): CameraPreview {
        val preview = CameraPreview(this)
        cameraFrame.addView(preview)
        return preview
    }

    private fun addOverlayView(): OverlayView {
        val overlay = OverlayView(this)
        cameraFrame.addView(overlay)
        return overlay
    }

    private fun createResultImage(): ImageView {
        val view = ImageView(this)
        view.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view.scaleType = ImageView.ScaleType.FIT_CENTER
        view.visibility = View.GONE
        cameraFrame.addView(view)
        return view
    }

    private fun releaseCamera() {
        // Does nothing when no camera is open. The preview callback is cleared before release so
        // no further frames reach processFrame on a released camera.
        camera?.let {
            it.stopPreview()
            it.setPreviewCallback(null)
            it.release()
            camera = null
            canCapture = false
        }
    }

    /**
     * Removing the old children destroys their surfaces, and the old preview's surfaceDestroyed
     * releases the camera. The new children are added in this order, so later ones sit above
     * earlier ones in the FrameLayout.
     */
    private fun resetPreview() {
        cameraFrame.removeAllViews()
        overlayView = addOverlayView()
        val preview = addPreview()
        resultImage = createResultImage()
        setupListeners(preview)
    }

    private fun setupListeners(preview: CameraPreview) {
        setActionButtonListener {
            preview.triggerCapture()
        }
        // Without an open camera the toggle reports false, meaning flash off.
        setFlashToggleListener { camera?.let { toggleFlash(it) } ?: false }
    }

    /**
     * Flips between ON and OFF and persists the new choice, so setFlash restores it the next time
     * a surface is created. If the camera reports no flash mode, the parameters are written back
     * unchanged and the method returns false. The result is read back from the camera rather than
     * from the local copy.
     */
    private fun toggleFlash(camera: Camera): Boolean {
        val parameters = camera.parameters
        if (parameters.flashMode != null) {
            parameters.flashMode = if (parameters.flashMode
                    .equals(Camera.Parameters.FLASH_MODE_ON)
            ) {
                prefs.putBoolean(BooleanPreference.SCANNER_FLASH_ON, false)
                Camera.Parameters.FLASH_MODE_OFF
            } else {
                prefs.putBoolean(BooleanPreference.SCANNER_FLASH_ON, true)
                Camera.Parameters.FLASH_MODE_ON
            }
        }
        camera.parameters = parameters
        return camera.parameters.flashMode == Camera.Parameters.FLASH_MODE_ON
    }

    private fun initPlaceholder() {
    }

    private fun setupCameraFrame() {
        cameraFrame = FrameLayout(this)
        val cameraSpotView = findViewById<FrameLayout>(ViewIds.camera_spot)
        cameraSpotView.addView(cameraFrame)
    }

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupCameraFrame()
        initSensor()
        // The preview is built only inside the permission callback, so no camera is opened before
        // the request completes.
        RxPermissions(this).request(Manifest.permission.CAMERA).subscribe { resetPreview() }
        initPlaceholder()
    }

    override fun onPause() {
        // Teardown happens before super.onPause. The drawable callback is detached from the result
        // image, and the camera is released so other apps can open it.
        sm.unregisterListener(this)
        resultImage?.drawable?.callback = null
        releaseCamera()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        sm.registerListener(this, sm.getDefaultSensor(Sensor.TYPE_ALL), SensorManager.SENSOR_DELAY_GAME)
        // overlayView is non-null only after resetPreview has run once. A resume that comes before
        // the permission callback therefore leaves preview creation to that callback.
        if (camera == null && overlayView != null) {
            resetPreview()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }

    override fun onSensorChanged(sensorEvent: SensorEvent) {
    }

    inner class OverlayView(context: Context) : SurfaceView(context), SurfaceHolder.Callback {

        /**
         * Gates drawQuad, because lockCanvas is only usable between surfaceCreated and
         * surfaceDestroyed.
         */
        private var surfaceReady = false
        private val resultPaint: Paint
        private val quadPaint: Paint

        init {
            resultPaint = Paint().apply {
                color = Color.RED
                alpha = 128
                style = Paint.Style.STROKE
                strokeWidth = 2f
                strokeCap = Paint.Cap.ROUND
                strokeJoin = Paint.Join.ROUND
            }
            quadPaint = Paint().apply {
                color = Color.RED
                alpha = 150
                style = Paint.Style.STROKE
                strokeWidth = 10f
                strokeCap = Paint.Cap.ROUND
                strokeJoin = Paint.Join.ROUND
            }
            holder.addCallback(this)
            holder.setFormat(PixelFormat.RGBA_8888)
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
            holder.setSizeFromLayout()
        }

     /**
      * When points is non-null it must hold at least four entries, and they are joined in list
      * order into a closed outline. The canvas is cleared to transparent on every call, so a null
      * list erases the previous quad. The thin resultPaint is used over a debug image, and the
      * thick quadPaint otherwise.
      */
     fun drawQuad(points: List<PointF>?, debugImage: Bitmap? = null) {
            if (!surfaceReady) return
            val canvas = holder.lockCanvas()
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            debugImage?.let { canvas.drawBitmap(it, 0f, 0f, quadPaint) }
            val path = Path()
            points?.let {
                path.moveTo(it[0].x, it[0].y)
                path.lineTo(it[1].x, it[1].y)
                path.lineTo(it[2].x, it[2].y)
                path.lineTo(it[3].x, it[3].y)
                path.close()
                if (debugImage != null) {
                    canvas.drawPath(path, resultPaint)
                } else {
                    canvas.drawPath(path, quadPaint)
                }
            }
            holder.unlockCanvasAndPost(canvas)
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        }

        override fun surfaceCreated(holder: SurfaceHolder) {
            surfaceReady = true
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            surfaceReady = false
        }
    }

    @Suppress("DEPRECATION")
    inner class CameraPreview(context: Context) : SurfaceView(context), SurfaceHolder.Callback {

        private var frameBitmap: Bitmap? = null

        init {
            // The tracer starts disabled with the result debug type, and detection history is
            // cleared for each new preview.
            documentDetector.tracer.debugType = DebugType.TYPE_RESULT
            documentDetector.tracer.isEnabled = false
            documentDetector.clearHistory()
            holder.addCallback(this)
            holder.setKeepScreenOn(true)
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
            holder.setSizeFromLayout()

            setOnClickListener { v ->
                val states = DebugType.values()
                // Cycles to the next debug type and wraps from the last back to the first. Timings
                // are printed and then reset on each tap.
                documentDetector.tracer.debugType = states[(states.indexOf(documentDetector.tracer.debugType) + 1) % states.size]
                documentDetector.tracer.printTimings()
                documentDetector.tracer.resetTimers()
            }
        }

        /**
         * With autofocus and an active preview, the picture is taken only after focusing
         * completes. In that path canCapture is cleared and the crop frame is hidden at once.
         * Otherwise a tap while the preview is stopped restarts it, and a tap while it runs takes
         * the picture directly.
         */
        fun triggerCapture() {
            if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS) && this@CameraActivity.canCapture) {
                this@CameraActivity.camera?.autoFocus { _, _ -> takePicture() }
                this@CameraActivity.canCapture = false
                hideCropFrame()
            } else {
                if (!this@CameraActivity.canCapture) {
                    resumePreview()
                } else {
                    takePicture()
                }
            }
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            // The guide box is 75% of the surface height, narrowed if it would exceed 75% of the
            // width. For example, at 600x1000 the height gives 750 and the width 579.5, which is
            // over 450. The width is therefore capped at 450 and the height becomes about 582.
            var guideHeight = height * 0.75
            var guideWidth = guideHeight * 0.7727272727272727
            if (guideWidth > width * 0.75) {
                guideWidth = width * 0.75
                guideHeight = guideWidth * 1.2941176470588236
            }
            val left = (width - guideWidth.toInt()) / 2
            val top = (height - guideHeight.toInt()) / 2
            val right = left + guideWidth.toInt()
            val bottom = top + guideHeight.toInt()
            placeView(this@CameraActivity.findViewById(ViewIds.scan_guide_top_right), right, top)
            placeView(this@CameraActivity.findViewById(ViewIds.scan_guide_top_left), left, top)
            placeView(this@CameraActivity.findViewById(ViewIds.scan_guide_bottom_right), right, bottom)
            placeView(this@CameraActivity.findViewById(ViewIds.scan_guide_bottom_left), left, bottom)
            // configurePreview returns true only when it has just started the preview; when
            // canCapture was already true it stops the preview and yields false. With no camera
            // open, the flag becomes false.
            this@CameraActivity.canCapture = camera?.let { configurePreview(it, this@CameraActivity.canCapture) } ?: false
        }

        override fun surfaceCreated(holder: SurfaceHolder) {
            try {
                // An already open camera is reused. Camera.open() returns null when the device has
                // no back-facing camera, which is why the fallback opens camera id 0.
                var camera = this@CameraActivity.camera
                if (camera == null) {
                    camera = Camera.open()
                    if (camera == null) {
                        camera = Camera.open(0)
                    }
                    this@CameraActivity.camera = camera
                }
                camera?.let {
                    val params = it.parameters
                    if (params.supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                        params.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
                    }
                    it.parameters = params
                    frameBitmap?.recycle()
                    // The bitmap matches this view's size and receives converted debug images in
                    // processFrame. Any previous bitmap is recycled first.
                    frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    it.setPreviewDisplay(holder)
                    setFlash(it)
                    it.setPreviewCallback { data, camera -> onPreviewFrame(data, camera) }
                }
                this@CameraActivity.camera = camera
            } catch (e: Exception) {
                e.printStackTrace()
                logUtils.logError(e)
            }
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            this@CameraActivity.releaseCamera()
            frameBitmap?.recycle()
        }

        private fun onPreviewFrame(data: ByteArray, camera: Camera) {
            processFrame(data, camera.parameters.previewSize.width, camera.parameters.previewSize.height)
        }

        @Suppress("DEPRECATION")
        @SuppressLint("CheckResult")
        private fun configurePreview(camera: Camera, canCapture: Boolean): Boolean {
            try {
                // Pausing returns false, so the caller's canCapture flag ends up cleared.
                if (canCapture) {
                    // If we can capture, pause
                    camera.stopPreview()
                } else {
                    camera.setPreviewDisplay(holder)
                    val parameters = camera.parameters
                    with(parameters) {
                        jpegQuality = 80

                        supportedColorEffects?.apply { parameters.colorEffect = Camera.Parameters.EFFECT_NONE }

                        setBestPictureSize(parameters)
                        setBestPreviewSize(parameters)
                    }

                    camera.parameters = parameters
                    setCameraDisplayOrientation(camera)
                    camera.startPreview()
                    return true
                }
            } catch (e: IOException) {
                e.printStackTrace()
                logUtils.logError(e)
            }

            return false
        }

        private fun setCameraDisplayOrientation(camera: Camera) {
            val info = Camera.CameraInfo()
            // Looks up the first back-facing camera's info. Without one, the display orientation
            // is left untouched.
            var cameraFound = false
            val numCameras = Camera.getNumberOfCameras()
            var i = 0
            while (i < numCameras) {
                Camera.getCameraInfo(i, info)
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraFound = true
                    break
                }
                i++
            }

            if (!cameraFound) {
                return
            }
            val rotation =
                    (this@CameraActivity
                            .windowManager
                            .defaultDisplay
                            .rotation)
            var degrees = 0
            when (rotation) {
                Surface.ROTATION_0 -> degrees = 0
                Surface.ROTATION_90 -> degrees = 90
                Surface.ROTATION_180 -> degrees = 180
                Surface.ROTATION_270 -> degrees = 270
            }

            var result: Int
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // Example for a back camera mounted at 90 degrees: with the screen at ROTATION_0
                // the result is (90-0+360)%360 = 90. At ROTATION_90 it is 0.
                result = (info.orientation + degrees) % 360
                result = (360 - result) % 360 // compensate the mirror
            } else { // back-facing
                result = (info.orientation - degrees + 360) % 360
            }
            camera.setDisplayOrientation(result)
        }

        private fun setFlash(camera: Camera) {
            val parameters = camera.parameters
            parameters.flashMode =
                    if (prefs.getBoolean(BooleanPreference.SCANNER_FLASH_ON))
                        Camera.Parameters.FLASH_MODE_ON
                    else
                        Camera.Parameters.FLASH_MODE_OFF
            camera.parameters = parameters
        }

        @SuppressLint("CheckResult")
        private fun processFrame(yuvData: ByteArray, width: Int, height: Int) {
            val grayData = yuvToMat(yuvData, width, height)
            val detected = documentDetector.detect(grayData)
            // The scale factors map detector coordinates onto view pixels. For example, a
            // 480-pixel-wide Mat shown in a 1080-pixel-wide view gives scaleX 2.25, so a corner at
            // x=100 is drawn at 225.
            val scaleX = this.width.toFloat() / grayData.width()
            val scaleY = this.height.toFloat() / grayData.height()
            val scaledQuad = detected?.corners?.map { PointF(it.x.toFloat() * scaleX, it.y.toFloat() * scaleY) }

            val activity = this@CameraActivity
            // Debug images are shown only when tracing is on and the type is not the plain result.
            // The clone keeps the tracer's own Mat unchanged by the resize and colour conversion.
            if (documentDetector.tracer.isEnabled && documentDetector.tracer.debugType != DebugType.TYPE_RESULT) {
                val debugImage = documentDetector.tracer.debugImage?.clone()
                if (debugImage != null) {
                    frameBitmap?.let {
                        Imgproc.resize(debugImage, debugImage, Size(this.width.toDouble(), this.height.toDouble()))
                        Imgproc.cvtColor(debugImage, debugImage, 4)
                        Utils.matToBitmap(debugImage, it)
                        activity.overlayView?.drawQuad(scaledQuad, it)
                    }
                    debugImage.release()
                }
            } else {
                activity.overlayView?.drawQuad(scaledQuad, null)
            }
            // Both native Mats are released on every frame; otherwise native memory would grow
            // with each preview callback.
            grayData.release()
        }

        private fun yuvToMat(yuvData: ByteArray, width: Int, height: Int): Mat {
            // The preview buffer holds a full-height luma plane followed by half-height chroma
            // rows, hence height + height/2 single-byte rows.
            val yuvMat = Mat(height + height / 2, width, CvType.CV_8UC1)
            yuvMat.put(0, 0, yuvData)
            val grayMat = Mat()
            Imgproc.cvtColor(yuvMat, grayMat, 93)
            Core.rotate(grayMat, grayMat, 0)
            yuvMat.release()
            return grayMat
        }

        private fun setBestPictureSize(parameters: Camera.Parameters) {
            val sizes = parameters.supportedPictureSizes
            val size = chooseBestSize(sizes)
            parameters.setPictureSize(size.width, size.height)

        }

        private fun setBestPreviewSize(parameters: Camera.Parameters) {
            val sizes = parameters.supportedPreviewSizes
            val size = chooseBestSize(sizes)
            parameters.setPreviewSize(size.width, size.height)
        }

        /**
         * Picks the widest size where width/4 equals height/3 and a four-buffer,
         * four-bytes-per-pixel estimate fits in the remaining heap. For example, 1600x1200 passes
         * the ratio test (400 == 400) and needs 30,720,000 bytes. Integer division also lets
         * near-4:3 sizes such as 1602x1200 pass. If nothing qualifies, the first listed size is
         * used.
         */
        private fun chooseBestSize(sizes: List<Camera.Size>): Camera.Size {
            var bestSize: Camera.Size? = null
            @Suppress("DEPRECATION")
            val memoryNeeded = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()
            val availableMemory = Runtime.getRuntime().maxMemory() - memoryNeeded
            for (size in sizes) {
                val frameBufferCapacity = (size.width * size.height * 4 * 4).toLong()
                val validSize = (size.width / 4 == size.height / 3
                        && (bestSize == null || size.width > bestSize.width)
                        && frameBufferCapacity < availableMemory)
                if (validSize) {
                    bestSize = size
                }
            }

            return bestSize ?: sizes[0]
        }

        private fun onPictureTaken(activity: CameraActivity, data: ByteArray, camera: Camera?) {
            // The camera is released before the image is handed on. An IllegalArgumentException
            // from onImageCaptured closes the progress dialog, is logged and is shown as a toast.
            releaseCamera()
            try {
                activity.onImageCaptured(data)
            } catch (ex: IllegalArgumentException) {
                activity.dismissProgressDialog()
                ex.printStackTrace()
                activity.logUtils.logError(ex)
                activity.showLongToast(activity.getString(R.string.scanner_save_image_error))
            }
        }

        @SuppressLint("CheckResult")
        fun takePicture() {
            val activity = this@CameraActivity
            // The non-cancelable progress dialog appears before the shutter fires. The third
            // takePicture argument is the JPEG callback, and its quality was set to 80 in
            // configurePreview.
            activity.progressDialog = LoadingDialog.DialogHelper.create(activity, R.string.progress_processing)
            activity.progressDialog?.setCancelable(false)
            activity.camera?.takePicture(null, null) { data, camera -> onPictureTaken(activity, data, camera) }
        }

        private fun resumePreview() {
            val activity = this@CameraActivity
            activity.resultImage?.visibility = View.GONE
            activity.camera?.startPreview()
            // Makes the next tap take a picture instead of restarting the preview.
            activity.canCapture = true
        }

        private fun placeView(view: ImageView, x: Int, y: Int) {
            // Centres the view on (x, y) by offsetting half its measured size. Before layout the
            // width and height are 0, so the view's corner lands on the point instead.
            val left = x - view.width / 2
            val top = y - view.height / 2
            val marginLayoutParams = ViewGroup.MarginLayoutParams(view.layoutParams)
            marginLayoutParams.setMargins(left, top, left, top)
            val layoutParams = FrameLayout.LayoutParams(marginLayoutParams)
            view.layoutParams = layoutParams
        }
    }

    companion object

}
