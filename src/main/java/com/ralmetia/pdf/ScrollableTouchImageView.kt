/*
 * Renders single PDF pages into a zoomable image view, sized to the window width. loadPage blanks
 * the view, measures the window and sizes a bitmap by the page's aspect ratio. It then renders off
 * the main thread and shows the result on it. Running renders live in disposables, which a detach
 * clears, and pendingRender lets onAttachedToWindow rerun the last requested load.
 */
package com.ralmetia.pdf

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.ImageView
import androidx.core.content.getSystemService
import com.ortiz.touchview.TouchImageView
import com.ralmetia.ui.util.showError
import com.ralmetia.core.controllers.BaseActivity as SNAppCompatActivity
import com.ralmetia.loans.client.AppResources.R
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ScrollableTouchImageView : TouchImageView {
    private val disposables = CompositeDisposable()

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    constructor(context: Context, attr: AttributeSet, defStyle: Int) : super(context, attr, defStyle)

    init {
        scaleType = ImageView.ScaleType.FIT_START
    }

    /** The render a detach cancelled before it finished; it starts again on the next attach. */
    private var pendingRender: (() -> Unit)? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A render restarts only when nothing is in flight, so an attach during a live render does
        // not start a second one.
        if (disposables.size() == 0) pendingRender?.invoke()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.clear()
    }

    fun clear() {
        disposables.clear()
        pendingRender = null
        // A 1x1 white bitmap replaces the old page so the previous image isn't shown while the
        // next one renders.
        val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).also {
            it.eraseColor(Color.WHITE)
        }
        setImageBitmap(bitmap)
    }

    /** Shows page [index] of [pdf] at the window's width. */
    fun showPdfPage(pdf: PdfDocument?, index: Int, onComplete: () -> Unit = {}) = loadPage(pdf, index, false, onComplete)

    /** Shows page [index] of [pdf], inset by the page margins when [applyMargins]. */
    fun setPdfPage(pdf: PdfDocument?, index: Int, applyMargins: Boolean) = loadPage(pdf, index, applyMargins)

    fun loadPage(pdf: PdfDocument?, index: Int, applyMargins: Boolean = false, onComplete: () -> Unit = {}) {
        if(pdf == null) return

        clear()

        val widthPx: Int
        val metrics = DisplayMetrics()

        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                val windowService = context.getSystemService<WindowManager>()
                val metrics = windowService?.currentWindowMetrics
                val insets = metrics?.windowInsets?.getInsetsIgnoringVisibility(
                    WindowInsets.Type.systemBars()
                )
                // Window width minus the left and right system bar insets; the pre-R branch uses
                // the display metrics' widthPixels instead.
                widthPx = (metrics?.bounds?.width() ?: 0) - (insets?.left ?: 0) - (insets?.right ?: 0)
            }
            else -> {
                val manager = context.getSystemService<WindowManager>()
                manager?.defaultDisplay?.getMetrics(metrics)
                widthPx = metrics.widthPixels
            }
        }

        var heightPx = -1
        // Height keeps the page's aspect ratio at that width: a 612x792 page at 1080 px wide gives
        // 1080 / 612 * 792 = 1397.6, truncated to 1397.
        pdf.usePage(index) { page ->
            heightPx = (widthPx.toFloat() / page.width * page.height).toInt()
        }


        val horizontalMarginsPx = context.resources.getDimensionPixelSize(R.dimen.pdf_viewer_margins)
        val bitmapWidthPx = if (applyMargins) widthPx - horizontalMarginsPx - horizontalMarginsPx else widthPx
        // Margins come off both sides and height scales by the same factor: with 48 px margins,
        // width is 984 and height is 1397 * 984 / 1080 = 1272.
        val bitmapHeightPx = if (applyMargins) (heightPx.toFloat() * bitmapWidthPx / widthPx).toInt() else heightPx

        val bitmap =
            Bitmap.createBitmap(bitmapWidthPx, bitmapHeightPx, Bitmap.Config.ARGB_8888)

        // Set before subscribing, so a detach that clears disposables mid-render leaves this load
        // to be redone on the next attach.
        pendingRender = { loadPage(pdf, index, applyMargins, onComplete) }
        disposables.add(Completable.create {
            pdf.usePage(index) { page ->
                page.renderTo(bitmap)
            }

            it.onComplete()
        }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                pendingRender = null
                setImageBitmap(bitmap)
                // The translation is reset, and resetZoom is posted to a later main-loop pass so
                // the new bitmap starts unzoomed before onComplete runs.
                matrix.setTranslate(0F,0F)
                Handler(Looper.getMainLooper()).post {
                    resetZoom()
                    onComplete()
                }
            }, { e ->
                pendingRender = null
                // Errors are shown only when the context is the base activity, but onComplete runs
                // either way.
                if(context is SNAppCompatActivity)
                    showError(context, (context as SNAppCompatActivity).logUtils, e)
                onComplete()
            })
        )
    }
}
