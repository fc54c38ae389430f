/*
 * Extension functions turn Apollo responses and fragments into app models: card fragments become
 * CardItem variants and the context check becomes a PageHeader. toItems walks the context picker
 * and sends each entry, by its GraphQL typename, to a fragment converter. A ContextGroup converts
 * its nested items through toItemList, which handles the same types except ContextGroup. toAccount
 * picks the header's context type from whichever guid is present.
 */
package com.ralmetia.mapping

import unnamed.BorrowerContextCheckQuery
import unnamed.BorrowerContextPickerQuery
import com.apollographql.apollo.api.Response
import com.ralmetia.auth.models.CardItem
import com.ralmetia.proto.header.PageHeader
import app.loan.fragment.ContextGroupFragment
import app.loan.fragment.PropertyCardFragment
import app.loan.fragment.SmallButtonFragment
import app.loan.fragment.SpacerFragment
import fragment.TitleFragment

/*
 * Adapter for mapping GraphQL types to app models
 */

public fun ContextGroupFragment.toContextGroup(): CardItem {
    // Nested items whose fragment was missing are dropped here, unlike the top-level list from
    // toItems, which keeps them as null.
    return CardItem.ContextGroup(getTitle(), getItems().toItemList().filterNotNull())
}

public fun PropertyCardFragment.toPropertyCard(): CardItem {
    // Arguments are positional, so their order must match the PropertyCard constructor.
    return CardItem.PropertyCard(getTitle(), getSubtitle(), getDescription(), getAlertCount(), getAccentColor(), getGuid(), getGuidType())
}

public fun SmallButtonFragment.toSmallButton(): CardItem {
    return CardItem.SmallButton(getTitle(), getIcon(), getAction(), getActionType())
}

public fun SpacerFragment.toSpacer(): CardItem {
    return CardItem.Spacer(getHeight())
}

public fun TitleFragment.toTitle(): CardItem {
    return CardItem.Title(getText())
}

// Items of a matched type whose fragment is missing are kept as null; unknown types are skipped
public fun Response<BorrowerContextPickerQuery.Data>.toItems(): List<CardItem?> {
    val items = ArrayList<CardItem?>()
    // A null data or context picker gives an empty list; otherwise entries keep the response
    // order.
    data?.getContextPicker()?.forEach { item ->
        when (item.getTypename()) {
            "Spacer" -> items.add(item.getFragments().getSpacer()?.let { it.toSpacer() })
            "PropertyCard" -> items.add(item.getFragments().getPropertyCard()?.let { it.toPropertyCard() })
            "Title" -> items.add(item.getFragments().getTitle()?.let { it.toTitle() })
            "SmallButton" -> items.add(item.getFragments().getSmallButton()?.let { it.toSmallButton() })
            "ContextGroup" -> items.add(item.getFragments().getContextGroup()?.let { it.toContextGroup() })
        }
    }
    return items.toList()
}

public fun List<ContextGroupFragment.Item>.toItemList(): List<CardItem?> {
    val items = ArrayList<CardItem?>()
    forEach {
        // ContextGroup has no branch, so a group nested inside a group is skipped and nesting
        // stays one level deep.
        when (it.getTypename()) {
            "Spacer" -> items.add(it.getFragments().getSpacer()?.let { s -> s.toSpacer() })
            "PropertyCard" -> items.add(it.getFragments().getPropertyCard()?.let { s -> s.toPropertyCard() })
            "Title" -> items.add(it.getFragments().getTitle()?.let { s -> s.toTitle() })
            "SmallButton" -> items.add(it.getFragments().getSmallButton()?.let { s -> s.toSmallButton() })
        }
    }
    return items.toList()
}

public fun Response<BorrowerContextCheckQuery.Data>.toAccount(): PageHeader? {
    // Null data or a null context picker context makes the whole result null.
    val responseData = this.data ?: return null
    return responseData.getContextPickerContext()?.let { context ->
        var type = PageHeader.ContextType.USER
        val guid: String
        // Precedence is loan, then loan app, then user: with both a loan guid and a loan app guid,
        // the type is LOAN and the loan guid is used. orEmpty is needed because the getter is
        // called again and its result cannot be smart-cast.
        if (context.getLoanGuid() != null) {
            type = PageHeader.ContextType.LOAN
            guid = context.getLoanGuid().orEmpty()
        } else if (context.getLoanAppGuid() != null) {
            type = PageHeader.ContextType.LOAN_APP
            guid = context.getLoanAppGuid().orEmpty()
        } else {
            guid = context.getAppUserGuid().orEmpty()
        }
        // A missing title or subtitle becomes an empty string, and a missing switch-loan flag
        // defaults to true.
        PageHeader.newBuilder()
                .setTitle(context.getSideMenuTitle().orEmpty())
                .setSubtitle(context.getSideMenuSubtitle().orEmpty())
                .setContextType(type)
                .setGuid(guid)
                .setShowSwitchLoan(context.getShowSwitchLoan() ?: true)
                .build()
    }
}
