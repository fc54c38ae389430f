package com.ralmetia.borrower.documentPortal.models

import androidx.lifecycle.MutableLiveData
import com.ralmetia.docs.Document

/**
 * One item of the borrower document portal's list, as the server sends it (titles, buttons,
 * spacers, banners, folder sliders and document cards) or as built locally for drafts.
 */
open class DocumentPortalItem {

    /** A heading; a positive count is shown beside it in the given colour. */
    open class TitleItem(
        private val title: String? = null,
        private val subtitle: String? = null,
        private val count: Int = 0,
        private val style: String? = null,
        private val color: String? = null,
    ) : DocumentPortalItem() {
        fun title() = title
        fun subtitle() = subtitle
        fun count() = count
        fun style() = style
        fun color() = color
    }

    class Title(
        title: String? = null,
        subtitle: String? = null,
        count: Int = 0,
        style: String? = null,
        color: String? = null,
    ) : TitleItem(title, subtitle, count, style, color)

    /** A button row; card buttons may show a trailing link icon. */
    open class ButtonItem(
        private val title: String? = null,
        private val icon: String? = null,
        val action: String? = null,
        private val link: String? = null,
        private val card: Boolean = true,
        private val style: String? = null,
        private val color: String? = null,
    ) : DocumentPortalItem() {
        fun title() = title
        fun icon() = icon
        fun link() = link
        fun isCard() = card
        fun style() = style
        fun color() = color
    }

    class SmallButton(
        title: String? = null,
        icon: String? = null,
        action: String? = null,
        link: String? = null,
        card: Boolean = true,
        style: String? = null,
        color: String? = null,
    ) : ButtonItem(title, icon, action, link, card, style, color)

    /** Empty space of the given height in dp. */
    open class SpacerItem(private val height: Double = 0.0) : DocumentPortalItem() {
        fun height() = height
    }

    class Spacer(height: Double = 0.0) : SpacerItem(height)

    /** A banner with an illustration; the empty state of a list is one too. */
    open class HeroBannerItem(
        private val title: String? = null,
        private val subtitle: String? = null,
        private val illustrationName: String? = null,
        private val emptyState: Boolean = false,
        private val fullScreen: Boolean = false,
    ) : DocumentPortalItem() {
        fun title() = title
        fun subtitle() = subtitle
        fun icon() = illustrationName
        fun isZeroState() = emptyState
        fun isFullScreen() = fullScreen
    }

    class HeroBanner(
        title: String? = null,
        subtitle: String? = null,
        illustrationName: String? = null,
        fullScreen: Boolean = false,
    ) : HeroBannerItem(title, subtitle, illustrationName, false, fullScreen)

    /** A card of a card slider, found by its key; its subtitle can be replaced. */
    open class CardSliderItem(
        private val key: String? = null,
        private var subtitle: String? = null,
    ) : DocumentPortalItem() {
        fun getKey() = key
        fun subtitle() = subtitle
        fun setSubtitle(subtitle: String?) {
            this.subtitle = subtitle
        }
    }

    /** A folder card: opening it shows the folder's documents. */
    open class FolderItem(
        key: String? = null,
        private val title: String? = null,
        subtitle: String? = null,
        private val icon: String? = null,
    ) : CardSliderItem(key, subtitle) {
        fun title() = title
        fun icon() = icon
    }

    class Folder(
        val guid: String? = null,
        val name: String? = null,
        iconUrl: String? = null,
        subtitle: String? = null,
    ) : FolderItem(guid, name, subtitle, iconUrl)

    /** A horizontal slider of cards. */
    open class CardSlider(val cards: List<CardSliderItem>) : DocumentPortalItem()

    class SectionHeaderItem(private val folders: List<Folder>) : CardSlider(folders) {
        fun items(): List<FolderItem> = folders
    }

    /**
     * A document card. A draft (a scanned document not sent yet) carries its document and a
     * submit status that the card follows.
     */
    open class DocCardItem(
        var title: String? = null,
        var statusText: String? = null,
        val icon: String? = null,
        val color: String? = null,
        val actionIcon: String? = null,
        val draft: Document? = null,
    ) : DocumentPortalItem() {
        val status: MutableLiveData<DocumentStatus?> = MutableLiveData()

        enum class DocumentStatus { SUBMITTING, SUBMITTED, FAILED }
    }

    open class DocumentItem(
        title: String? = null,
        statusText: String? = null,
        icon: String? = null,
        color: String? = null,
        actionIcon: String? = null,
        draft: Document? = null,
    ) : DocCardItem(title, statusText, icon, color, actionIcon, draft) {
        val cardObserver: MutableLiveData<DocumentStatus?>
            get() = status
    }

    /** A document the server lists, or a local draft (documentType "draft"). */
    open class DocumentCard(
        title: String? = null,
        statusText: String? = null,
        icon: String? = null,
        color: String? = null,
        actionIcon: String? = null,
        val documentGuid: String? = null,
        val documentType: String? = null,
        val documentId: Document? = null,
    ) : DocumentItem(title, statusText, icon, color, actionIcon, documentId) {
        val documentName: String?
            get() = title
    }

    /** A local draft shown as a document card, ready to be submitted. */
    class DocumentCardButton(val docData: Document?) : DocumentCard(
        title = docData?.name,
        statusText = "Ready to submit",
        icon = "sn-icon-document",
        color = "#EC7000",
        actionIcon = "sn-icon-menu-dots-vertical",
        documentType = "draft",
        documentId = docData,
    ) {
        @JvmName("setTitleValue")
        fun setTitle(title: String) {
            this.title = title
        }

        /** The submit states under the name the drafts code uses. */
        object DocumentStatus {
            val SUBMITTING = DocCardItem.DocumentStatus.SUBMITTING
            val SUBMITTED = DocCardItem.DocumentStatus.SUBMITTED
            val FAILED = DocCardItem.DocumentStatus.FAILED
        }
    }
}
