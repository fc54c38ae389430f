/*
 * Converts a DocumentPortalQuery response into the flat list of DocumentPortalItem models that the
 * portal displays. The top-level function walks each portal node and hands its fragment set to
 * toPortalItemsFromNode. That function picks one fragment per node by a fixed priority and calls
 * the matching extension converter. A card slider expands into a title followed by a section
 * header of folders. String fields from the schema are parsed into booleans and numbers here, with
 * defaults for null or unparsable values. DocumentPortalMapper exposes the top-level conversion as
 * a plain function.
 */
package com.ralmetia.documentPortal.cards

import app.loan.fragment.CardSliderFragment
import app.loan.fragment.DocumentCardButtonFragment
import app.loan.fragment.DocumentFolderCardFragment
import app.loan.fragment.DocumentPortalItemsFragment
import app.loan.fragment.HeroBannerFragment
import app.loan.fragment.SmallButtonFragment
import app.loan.fragment.SpacerFragment
import app.loan.fragment.TitleFragment
import com.apollographql.apollo.api.Response
import com.ralmetia.borrower.documentPortal.models.DocumentPortalItem
import unnamed.DocumentPortalQuery

/**
 * documentType is copied through unchanged, and the click handler later switches on it to choose
 * what a tap opens.
 */
fun DocumentCardButtonFragment.toLoanDocument(): DocumentPortalItem.DocumentCard {
    return DocumentPortalItem.DocumentCard(
        title = title,
        statusText = docButtonSubtitle,
        icon = docButtonIcon,
        color = docButtonIconColor,
        actionIcon = docButtonActionIcon,
        documentGuid = documentGuid,
        documentType = documentType
    )
}

/**
 * Arguments are positional, so their order must match the Folder constructor's parameter order.
 */
fun DocumentFolderCardFragment.toFolder(): DocumentPortalItem.Folder {
    return DocumentPortalItem.Folder(
        guid,
        title,
        image,
        subtitle
    )
}


/**
 * Null data or a null documentPortal list gives an empty list. Items keep the order of the nodes.
 */
fun Response<DocumentPortalQuery.Data>.toPortalItemsFromQuery(): MutableList<DocumentPortalItem> {
    val portalObjects = mutableListOf<DocumentPortalItem>()
    this.data?.documentPortal?.forEach { portalNode ->
        val fragments = portalNode.fragments.documentPortalItemsFragment
        // A node that lacks the items fragment is skipped.
        fragments?.fragments?.let { portalObjects.addAll(it.toPortalItemsFromNode()) }
    }
    return portalObjects
}

/**
 * Only the first non-null fragment in this order is mapped: small button, title, spacer, hero
 * banner, document card, then card slider. A node with none of them gives an empty list.
 */
fun DocumentPortalItemsFragment.Fragments.toPortalItemsFromNode(): MutableList<DocumentPortalItem> {
    val portalObjects = mutableListOf<DocumentPortalItem>()

    val smallButton = this.smallButtonFragment
    val titleFragment = this.titleFragment
    val fileSaver = this.spacerFragment
    val heroBanner = this.heroBannerFragment
    val documentCard = this.documentCardButtonFragment
    val cardSlider = this.cardSliderFragment

    when {
        smallButton != null -> {
            val documentPortalItem = smallButton.toDocumentItem()
            portalObjects.add(documentPortalItem)
        }

        titleFragment != null -> {
            val titlePortalObject = titleFragment.toSummaryItem()
            portalObjects.add(titlePortalObject)
        }

        fileSaver != null -> {
            val fileType = fileSaver.toFileItem()
            portalObjects.add(fileType)
        }

        heroBanner != null -> {
            val documentRecordItem = heroBanner.toDocumentRecord()
            portalObjects.add(documentRecordItem)
        }

        documentCard != null -> {
            val documentObject = documentCard.toLoanDocument()
            portalObjects.add(documentObject)
        }

        cardSlider != null -> {
            val sectionHeaderList = cardSlider.toPortalItems()
            if (sectionHeaderList.isNotEmpty()) {
                portalObjects.addAll(sectionHeaderList)
            }
        }
    }

    return portalObjects

}

/**
 * Always returns exactly two items. A missing slider title becomes a default Title. Each card adds
 * one Folder, with a default Folder when the card lacks the folder fragment, so three cards give
 * three folders. Null cards give an empty section header.
 */
fun CardSliderFragment.toPortalItems(): List<DocumentPortalItem> {
    val lst = mutableListOf<DocumentPortalItem>()
    lst.add(
        sliderTitle?.fragments?.titleFragment?.toSummaryItem()
            ?: DocumentPortalItem.Title()
    )
    val sectionHeaderItem = mutableListOf<DocumentPortalItem.Folder>()
    cards?.forEach {
        val sliderChild = it.fragments.cardSliderItemsFragment.fragments.documentFolderCardFragment
        sectionHeaderItem.add(
            sliderChild?.toFolder() ?: DocumentPortalItem.Folder()
        )
    }
    lst.add(DocumentPortalItem.SectionHeaderItem(sectionHeaderItem))
    return lst
}


/**
 * wrapInCard uses String.toBoolean, which is true only for "true" in any case: "yes" maps to false
 * and null maps to true.
 */
fun SmallButtonFragment.toDocumentItem(): DocumentPortalItem.SmallButton {
    return DocumentPortalItem.SmallButton(
        title,
        icon,
        action,
        actionIcon,
        wrapInCard?.toBoolean() ?: true,
        style,
        cardColor
    )
}

/**
 * A null fullScreen means false; "TRUE" means true.
 */
fun HeroBannerFragment.toDocumentRecord(): DocumentPortalItem.HeroBanner {
    return DocumentPortalItem.HeroBanner(
        bannerTitle,
        subtitle,
        image,
        fullScreen?.toBoolean() ?: false
    )
}

/**
 * "12.5" becomes 12.5, while a null or unparsable value such as "auto" becomes 0.0.
 */
fun SpacerFragment.toFileItem(): DocumentPortalItem.Spacer {
    return DocumentPortalItem.Spacer(
        space?.toDoubleOrNull() ?: 0.0
    )
}

/**
 * count "abc" or null gives 0. A headingLevel of 2 becomes "sn-title-2", and a null headingLevel
 * stays null.
 */
fun TitleFragment.toSummaryItem(): DocumentPortalItem.Title {
    return DocumentPortalItem.Title(
        title,
        null,
        count?.toIntOrNull() ?: 0,
        headingLevel?.let { "sn-title-$it" },
        countColor
    )
}

/** The mapping, as the view model calls it. */
object DocumentPortalMapper {
    /**
     * Delegates to the extension function, so callers need not import it.
     */
    fun toPortalItemsFromQuery(response: Response<DocumentPortalQuery.Data>): MutableList<DocumentPortalItem> =
        response.toPortalItemsFromQuery()
}
