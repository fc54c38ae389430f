/*
 * Shows a dismissable tip screen whose image, title and body come from optional resource-id extras
 * on the launching intent. Each extra that is present is shown in its view, and a missing one
 * leaves that view invisible. The dismiss button just finishes the activity.
 */
package com.ralmetia.core.activities

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.injection.UiInjector
import com.ralmetia.loans.client.AppResources.R

class TipActivity : BaseActivity() {
    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.generic_tip_layout)
        // -1 is the default returned when an extra is absent, and it is treated as no resource.
        val rawImg = intent.getIntExtra("IMG_RES", -1)
        val txtResource = intent.getIntExtra("TITLE_RES", -1)
        val rawText = intent.getIntExtra("TEXT_RES", -1)
        if (rawImg != -1) {
            val image: AppCompatImageView = findViewById(ViewIds.tipImage)
            image.visibility = View.VISIBLE
            image.setImageResource(rawImg)
        } else {
            // INVISIBLE rather than GONE keeps the image's space in the layout, so the title and
            // text do not shift.
            findViewById<AppCompatImageView>(ViewIds.tipImage).visibility = View.INVISIBLE
        }

        if (txtResource != -1) {
            findViewById<AppCompatTextView>(ViewIds.tipTitle).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(ViewIds.tipTitle).setText(txtResource)
        } else {
            // Clears any text set in the layout before hiding the view, which keeps its space.
            findViewById<AppCompatTextView>(ViewIds.tipTitle).text = ""
            findViewById<AppCompatTextView>(ViewIds.tipTitle).visibility = View.INVISIBLE
        }

        if (rawText != -1) {
            findViewById<AppCompatTextView>(ViewIds.tipText).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(ViewIds.tipText).setText(rawText)
        } else {
            findViewById<AppCompatTextView>(ViewIds.tipText).text = ""
            findViewById<AppCompatTextView>(ViewIds.tipText).visibility = View.INVISIBLE
        }
        // Dismissing only finishes this activity and sets no result for the caller.
        findViewById<Button>(ViewIds.tipDismissButton).setOnClickListener {
            finish()
        }
    }

    companion object
}
