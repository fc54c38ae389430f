/*
 * Walks the user through a short run of tip pages, each with a title, detail text, up to two
 * images and up to four progress markers. The page shown depends on an integer step read from the
 * intent. Each press of the next button calls showTip, which draws the current step and then moves
 * the counter on by one. Steps 0 to 3 end by opening the scanner at step 4, steps 10 and 11 end by
 * opening cropping at step 12, and step 20 ends by opening document review at step 21. Each of
 * those final steps passes the scan page and document on to the next screen and closes this one.
 */
package com.ralmetia.scanner.controllers

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.BooleanPreference
import com.ralmetia.docs.Document
import com.ralmetia.docs.ScanPage
import com.ralmetia.injection.UiInjector
import com.ralmetia.loans.client.AppResources.R
import javax.inject.Inject

class ScannerTipsActivity : BaseActivity() {
  private lateinit var scanData: ScanPage
  private lateinit var docData: Document

  /**
   * Comes from the "tip_step" extra and is 0 when it is missing; showTip increases it after
   * drawing each page.
   */
  private var tipStep: Int = 0
  /**
   * Holds the four progress marker views, set up in order in onCreate.
   */
  lateinit private var pagers: Array<View>

  @Inject
  lateinit var prefs: AppPreferences

  /**
   * Shows the first total markers and fills the first current ones. For example, (3, 4) shows all
   * four with three filled, while (0, 0) hides them all. It also scrolls back to the top and
   * changes the button label to got_it when current equals total.
   */
  private fun updatePagers(current: Int, total: Int) {
    var i = 0
    while (i < pagers.size) {
      pagers[i].visibility = if (i + 1 > total) View.GONE else View.VISIBLE
      pagers[i].setBackgroundResource(
        if (i + 1 > current) R.drawable.pager_unfilled else R.drawable.pager_filled
      )
      ++i
    }

    findViewById<ScrollView>(ViewIds.tip_scroll).scrollTo(0, 0)
    findViewById<Button>(ViewIds.btn_next).setText(
        if (current == total) R.string.got_it
        else R.string.basic_next
    )
  }

  override fun initComponent(appComponent: UiInjector) {
    appComponent.inject(this)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    overridePendingTransition(R.anim.fadein, R.anim.fadeout)
    super.onCreate(savedInstanceState)

    setContentView(R.layout.scanner_tips)
    intent.extras?.let {
      tipStep = it.getInt("tip_step", 0)
    }
    // Uses empty objects when the extras do not carry them, so the final steps still have
    // something to write into the next intent.
    scanData = ScanPage.factory.fromBundle(intent.extras) ?: ScanPage()
    docData = Document.DocumentFactory.fromBundle(intent.extras) ?: Document()

    // Every click goes through showTip, so each press moves the run forward by one step.
    findViewById<Button>(ViewIds.btn_next).setOnClickListener { showTip() }
    pagers = arrayOf(
      findViewById(ViewIds.tip_progress_1),
      findViewById(ViewIds.tip_progress_2),
      findViewById(ViewIds.tip_progress_3),
      findViewById(ViewIds.tip_progress_4)
    )

    // Draws the starting step, which also increases tipStep, so the first click shows the step
    // after it.
    showTip()
  }

  fun showTip() {
    var titleResId: Int? = null
    var detailResId: Int? = null
    var screenshotId: Int? = null
    var illustrationId: Int? = null

    when (tipStep) {
      0 -> {
        updatePagers(1, 4)
        titleResId = R.string.tips_intro_title
        detailResId = R.string.tips_intro_detail
      }
      1 -> {
        updatePagers(2, 4)
        titleResId = R.string.scanner_tips1_title
        detailResId = R.string.scanner_tips1_detail
        screenshotId = R.drawable.guide_ok
        illustrationId = R.drawable.guide1_2
      }
      2 -> {
        updatePagers(3, 4)
        titleResId = R.string.scanner_tips2_title
        detailResId = R.string.scanner_tips2_detail
        screenshotId = R.drawable.guide_ok
        illustrationId = R.drawable.guide2_2
      }
      3 -> {
        updatePagers(4, 4)
        titleResId = R.string.scanner_tips3_title
        detailResId = R.string.scanner_tips3_detail
        screenshotId = R.drawable.guide_ok
        illustrationId = R.drawable.guide5_2
      }
      4 -> {
        // The activity class comes from ScannerActivityBase.activityClass(). The early return
        // skips the view updates and the increment.
        val i = Intent(this@ScannerTipsActivity, ScannerActivityBase.activityClass())
        scanData.writeToIntent(i)
        docData.writeToIntent(i)
        startActivity(i)
        finish()

        return
      }
      10 -> {
        updatePagers(1, 2)
        titleResId = R.string.crop_tips1_title
        detailResId = R.string.crop_tips1_detail
        screenshotId = R.drawable.guide_crop_ok
        illustrationId = R.drawable.guide3_2
      }
      11 -> {
        updatePagers(2, 2)
        titleResId = R.string.crop_tips2_title
        detailResId = R.string.crop_tips2_detail
        screenshotId = R.drawable.guide_crop_ok
        illustrationId = R.drawable.guide4_2
      }
      12 -> {
        val i = Intent(this, CropActivity::class.java)
        scanData.writeToIntent(i)
        docData.writeToIntent(i)
        // Tells CropActivity that the scan came from the camera.
        i.putExtra("from_camera", true)
        startActivity(i)
        finish()

        return
      }
      20 -> {
        updatePagers(0, 0)
        titleResId = R.string.review_tips1_title
        detailResId = R.string.review_tips1_detail
        screenshotId = R.drawable.guide6_1
      }
      21 -> {
        val i = Intent(this, DocReviewActivity::class.java)
        scanData.writeToIntent(i)
        docData.writeToIntent(i)
        i.putExtra("FROM_SCANNER", true)
        startActivity(i)
        // Only the review path saves the flag showing that the tips have been seen.
        prefs.setFlag(BooleanPreference.HAS_SEEN_SCANNER_TIPS, true)

        finish()
        return
      }
    }
    if (null != titleResId) {
      findViewById<TextView>(ViewIds.tip_title).setText(titleResId)
    } else {
      findViewById<TextView>(ViewIds.tip_title).visibility = View.GONE
    }
    if (null != detailResId) {
      findViewById<TextView>(ViewIds.tip_detail).setText(getText(detailResId))
    } else {
      findViewById<TextView>(ViewIds.tip_detail).visibility = View.GONE
    }
    if (screenshotId != null) {
      findViewById<ImageView>(ViewIds.tip_image1)
          .setImageResource(screenshotId)
    }
    // Each image container is visible only when its step chose an image.
    findViewById<LinearLayout>(ViewIds.tip_image1_layout).visibility =
        if (null != screenshotId) View.VISIBLE else View.GONE
    if (illustrationId != null) {
      findViewById<ImageView>(ViewIds.tip_image2)
          .setImageResource(illustrationId)
    }

    findViewById<LinearLayout>(ViewIds.tip_image2_layout).visibility =
        if (null == illustrationId) View.GONE else View.VISIBLE

    // When a step has only a screenshot (step 20), it is drawn at two thirds of its minimum width,
    // for example 300 becomes 200.
    if (screenshotId != null && illustrationId == null) {
      // a lone screenshot is shrunk to two thirds of its natural width
      findViewById<ImageView>(ViewIds.tip_image1).layoutParams.width =
        findViewById<ImageView>(ViewIds.tip_image1).drawable.minimumWidth * 2 / 3
    } else {
      // Otherwise the screenshot uses the same width as the illustration, so the two images line
      // up.
      findViewById<ImageView>(ViewIds.tip_image1).layoutParams.width =
        findViewById<ImageView>(ViewIds.tip_image2).layoutParams.width
    }
    // Increasing the step after drawing means the next showTip call shows the following page.
    tipStep++
  }

  companion object
}
