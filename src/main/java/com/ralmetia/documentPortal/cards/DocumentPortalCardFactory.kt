/*
 * Builds the Android view for each kind of document-portal item. createView is the only public
 * entry point: it picks a private builder by the item's subtype, then sets a click handler that
 * passes the item to the hosting DocumentPortalActivity. The builders inflate layouts without a
 * parent, fill text and images from the item's fields, and apply margins, mostly from the shared
 * spacing value. Icon names from items have hyphens swapped for underscores and are looked up as
 * drawables by name in the app's package. The context must be a DocumentPortalActivity when a
 * click happens, because every click handler casts to it.
 */
package com.ralmetia.documentPortal.cards

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.borrower.documentPortal.controllers.DocumentPortalActivity
import com.ralmetia.borrower.documentPortal.views.DocumentPortalDocCard
import com.ralmetia.common.extensions.createDimension
import com.ralmetia.ui.util.setGone as goneView
import com.ralmetia.ui.util.inflateView
import com.ralmetia.ui.util.setMarginBottom
import com.ralmetia.common.extensions.setMarginEnd
import com.ralmetia.common.extensions.setMarginStart
import com.ralmetia.ui.util.setMarginTop
import com.ralmetia.common.extensions.setMarkdownText
import com.ralmetia.common.extensions.visibleView
import com.ralmetia.borrower.documentPortal.models.DocumentPortalItem
import com.ralmetia.loans.client.AppResources.R

class DocumentPortalCardFactory(private val context: Context) {

    /**
     * getDimension returns pixels as a Float, and toInt() truncates it. This value is the start,
     * end and top margin for buttons and titles.
     */
    val spacing = context.resources.getDimension(R.dimen.element_spacing_small).toInt()

    /**
     * Adds one folder card per folder to the card_slider row, in the item's order. Every card gets
     * a small bottom and end margin and an elevation computed from 3.0f. Only the first card gets
     * the medium-large start margin.
     */
    private fun createSliderView(item: DocumentPortalItem.SectionHeaderItem): View {
        val parent = context.inflateView(R.layout.document_portal_card_slider, null)
        for (folder: DocumentPortalItem.FolderItem in item.items()) {
            val viewComponent: LinearLayout = parent.findViewById(ViewIds.card_slider)
            val childCount = viewComponent.childCount
            val card = createFolderCardView(folder)
            // childCount is read before this folder's card is added, so it is zero only for the
            // first folder. With three folders, only card 1 gets the wide start margin.
            if (childCount == 0) {
                card.setMarginStart(card.resources.getDimension(R.dimen.element_spacing_medium_large).toInt())
            }
            card.elevation = createDimension(3.0f, card.resources)
            card.setMarginBottom(card.resources.getDimension(R.dimen.element_spacing_small).toInt())
            card.setMarginEnd(card.resources.getDimension(R.dimen.element_spacing_small).toInt())
            viewComponent.addView(card)
        }
        // A section header with no folders has no last card, so it gives an empty slider.
        val viewComponent: LinearLayout = parent.findViewById(ViewIds.card_slider)
        // The last card in the slider gets the wider end margin
        viewComponent.children.lastOrNull()?.setMarginEnd(parent.resources.getDimension(R.dimen.element_spacing_medium_large).toInt())
        return parent
    }

    /**
     * All binding of the document card is left to DocumentPortalDocCard.setUpData.
     */
    private fun createDocCardView(parent: DocumentPortalItem.DocCardItem): View {
        val card = DocumentPortalDocCard(context).apply {
            setUpData(parent)
        }
        return card
    }


    /**
     * Folder cards are only built inside a slider. Each one sets its own click handler with its
     * own folder item, separate from the handler createView puts on the slider's root.
     */
    private fun createFolderCardView(parent: DocumentPortalItem.FolderItem): View {
        val card = context.inflateView(R.layout.document_portal_folder_card, null)
        // An icon such as "folder-open" is looked up as the drawable "folder_open".
        val imageId =
            card.context.resources.getIdentifier(parent.icon()?.replace('-', '_'), "drawable", card.context.packageName)
        val drawable = card.context.resources.getDrawable(imageId, null)

        card.findViewById<ImageView>(ViewIds.folder_card_icon).setImageDrawable(drawable)
        card.findViewById<TextView>(ViewIds.folder_card_title).text = parent.title()
        card.findViewById<TextView>(ViewIds.folder_card_subtitle).text = parent.subtitle()
        card.setOnClickListener {
            (card.context as DocumentPortalActivity).openDocumentItem(parent)
        }

        return card
    }

    /**
     * The drawable is resolved once, before choosing a layout. The zero-state check runs first, so
     * an item that is both zero-state and full-screen gets the zero-state layout.
     */
    private fun createHeroBannerView(parent: DocumentPortalItem.HeroBannerItem): View {
        val imageId = context.resources.getIdentifier(parent.icon()?.replace('-', '_'), "drawable", context.packageName)
        val drawable = context.resources.getDrawable(imageId, null)

        return when {
            parent.isZeroState() -> {
                val bannerView = context.inflateView(R.layout.zero_state, null)
                bannerView.findViewById<ImageView>(ViewIds.zero_state_image).setImageDrawable(drawable)
                bannerView.findViewById<TextView>(ViewIds.zero_state_title).text = parent.title()
                bannerView.findViewById<TextView>(ViewIds.zero_state_subtitle).text = parent.subtitle()

                bannerView

            }
            // The full-screen and default banners fill the same view ids and differ only in the
            // layout they inflate.
            parent.isFullScreen() -> {
                val bannerView = context.inflateView(R.layout.document_portal_hero_benner_full_screen, null)
                bannerView.findViewById<ImageView>(ViewIds.hero_banner_image).setImageDrawable(drawable)
                bannerView.findViewById<TextView>(ViewIds.hero_banner_title).text = parent.title()
                bannerView.findViewById<TextView>(ViewIds.hero_banner_subtitle).text = parent.subtitle()


                bannerView
            }
            else -> {
                val bannerView = context.inflateView(R.layout.document_portal_hero_banner, null)
                bannerView.findViewById<ImageView>(ViewIds.hero_banner_image).setImageDrawable(drawable)
                bannerView.findViewById<TextView>(ViewIds.hero_banner_title).text = parent.title()
                bannerView.findViewById<TextView>(ViewIds.hero_banner_subtitle).text = parent.subtitle()

                bannerView
            }
        }
    }

    /**
     * The cases are tried in order: a card styled "secondary", then any non-card button, then
     * every other card. A non-card item styled "secondary" therefore takes the second branch.
     */
    private fun createButtonView(parent: DocumentPortalItem.ButtonItem): View = when {
        parent.isCard() && parent.style() == "secondary" -> {
            context.inflateView(R.layout.small_button_secondary, null).apply {
                val card = this

                card.elevation = createDimension(2.0f, card.resources)

                card.setMarginStart(spacing)
                card.setMarginEnd(spacing)
                card.setMarginTop(spacing)

                // The secondary style hides the icon, shows the title as plain text and takes its
                // background from the item's color.
                card.findViewById<ImageView>(ViewIds.small_button_icon).goneView()

                card.findViewById<TextView>(ViewIds.small_button_text).text = parent.title()

                // Color.parseColor accepts forms such as "#1A73E8" or "#801A73E8", and throws
                // IllegalArgumentException for text it cannot parse.
                card.setBackgroundColor(Color.parseColor(parent.color()))
            }

        }
        !parent.isCard() -> {
            context.inflateView(R.layout.small_button_no_card, null).apply {
                val card = this
                card.setMarginStart(spacing)
                card.setMarginEnd(spacing)
                card.setMarginTop(spacing)
                // Only this branch renders the title as markdown. A null title becomes an empty
                // string here.
                card.findViewById<TextView>(ViewIds.small_button_text).setMarkdownText(parent.title().orEmpty())
                // The icon is shown only when link() is set, but the image comes from icon().
                if (parent.link() != null) {
                    val drawable =
                        card.context.resources.getIdentifier(parent.icon()?.replace('-', '_'), "drawable", card.context.packageName)

                    card.findViewById<ImageView>(ViewIds.small_button_icon).setImageDrawable(
                        card.context.resources.getDrawable(drawable, null)
                    )
                } else {
                    card.findViewById<ImageView>(ViewIds.small_button_icon).goneView()
                }
            }
        }
        else -> {
            context.inflateView(R.layout.small_button, null).apply {
                val card = this

                card.elevation = createDimension(2.0f, card.resources)

                card.setMarginStart(spacing)
                card.setMarginEnd(spacing)
                card.setMarginTop(spacing)



                card.findViewById<TextView>(ViewIds.small_button_text).text = parent.title()

                val imageId =
                    card.context.resources.getIdentifier(parent.icon()?.replace('-', '_'), "drawable", card.context.packageName)
                val drawable = card.findViewById<ImageView>(ViewIds.small_button_icon)
                // The icon is tinted with the accent color. Before API 23, the color is read with
                // the older getColor overload that takes no theme.
                drawable.setImageDrawable(card.context.resources.getDrawable(imageId, null).apply {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        val tintColor = card.context.resources.getColor(R.color.sn_color_accent, null)
                        setTint(tintColor)
                    } else {
                        val tintColor = card.context.resources.getColor(R.color.sn_color_accent)
                        setTint(tintColor)
                    }

                })
                // link() is also treated as a drawable name, with the same hyphen rule. The link
                // icon is made visible only when link() is set.
                if (parent.link() != null) {
                    val linkImageId =
                        card.context.resources.getIdentifier(
                            parent.link()?.replace('-', '_'), "drawable",
                            card.context.packageName
                        )

                    card.findViewById<ImageView>(ViewIds.small_button_link_icon).setImageDrawable(
                        card.context.resources.getDrawable(linkImageId, null)
                    )

                    card.findViewById<ImageView>(ViewIds.small_button_link_icon).visibleView()
                }
            }
        }

    }


    /**
     * height() is read as density-independent units. At density 2.0, a height of 16 gives a
     * minimum height of 32 px, truncated toward zero.
     */
    private fun createSpacerView(parent: DocumentPortalItem.SpacerItem): View {
        val card = View(context).apply {
            minimumHeight = (parent.height() * resources.displayMetrics.density).toInt()
        }

        return card
    }

    private fun createTitleView(parent: DocumentPortalItem.TitleItem): View {
        return context.inflateView(R.layout.dashboard_title, null).apply {
            val card = this
            card.setMarginStart(spacing)
            card.setMarginEnd(spacing)
            card.setMarginTop(spacing)
            card.findViewById<TextView>(ViewIds.title_text).text = parent.title()

            // setTextAppearance(int) exists only from API 23, so on older devices both text views
            // keep the layout's text style.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // "sn-title-3" maps to the semibold Title3 style. Any other value, including null,
                // falls back to Title1.
                val id = when(parent.style()) {
                    "sn-title-1" -> R.style.SNUI_Text_Title1
                    "sn-title-2" -> R.style.SNUI_Text_Title2
                    "sn-title-3" -> R.style.SNUI_Text_Title3_SemiBold
                    else -> R.style.SNUI_Text_Title1
                }
                card.findViewById<TextView>(ViewIds.title_text).setTextAppearance(id)
                card.findViewById<TextView>(ViewIds.title_count).setTextAppearance(id)
            }

            // With a count of 5 the count view reads " (5)" and takes the item's color. At zero or
            // below, the count view keeps whatever the layout gives it.
            if (parent.count() > 0) {
                card.findViewById<TextView>(ViewIds.title_count).text = " (${parent.count()})"
                card.findViewById<TextView>(ViewIds.title_count).setTextColor(Color.parseColor(parent.color()))
            }
        }
    }

    /**
     * An item type with no matching builder gets a blank View. That view still receives the click
     * handler below.
     */
    fun createView(documentPortalItem: DocumentPortalItem): View {
        val parent = when (documentPortalItem) {
            is DocumentPortalItem.TitleItem -> createTitleView(documentPortalItem)
            is DocumentPortalItem.ButtonItem -> createButtonView(documentPortalItem)
            is DocumentPortalItem.SpacerItem -> createSpacerView(documentPortalItem)
            is DocumentPortalItem.DocCardItem -> createDocCardView(documentPortalItem)
            is DocumentPortalItem.HeroBannerItem -> createHeroBannerView(documentPortalItem)
            is DocumentPortalItem.SectionHeaderItem -> createSliderView(documentPortalItem)
            else -> View(context)
        }

        // This listener is set after the builder runs, so it replaces any listener the builder put
        // on the same root view. Folder cards inside a slider keep their own listeners.
        parent.setOnClickListener {
            (parent.context as DocumentPortalActivity).openDocumentItem(documentPortalItem)
        }

        return parent
    }
}
