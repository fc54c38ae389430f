/*
 * A card that inflates the tour_card layout into itself when it is built and, outside the layout
 * editor, has the application component inject its image loader and profile repository.
 */
package com.ralmetia.tour.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.cardview.widget.CardView

import com.ralmetia.GlobalApplication
import com.ralmetia.contact.share.LetterTileProvider
import com.ralmetia.contact.share.ProfileRepository
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.ImageLoader

import javax.inject.Inject

class TourCard : CardView {

    @Inject
    internal lateinit var picassoUtils: ImageLoader
    @Inject
    internal lateinit var profileProvider: ProfileRepository

    private val letterTileProvider = LetterTileProvider(context, true)
    private val letterTileSize = context.resources.getDimensionPixelSize(R.dimen.letter_tile_size)

    init {
        LinearLayout.inflate(getContext(), R.layout.tour_card, this)
        // In the layout editor, injection is skipped, so both lateinit fields stay unset in
        // previews and reading them there would throw.
        if (!isInEditMode)
        GlobalApplication.appComponent.inject(this)
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr)

}
