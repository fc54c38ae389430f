/*
 * Models every kind of card a screen can show, from milestone and task cards to document, tidbit,
 * empty-state, spacing, container and folder cards, as subclasses of one sealed Card so a `when`
 * over Card can be exhaustive. Almost every field is nullable or defaulted, so any card can be
 * built from partial data. TaskListGroup and ExpansionCard nest other cards. Document is the only
 * card with mutable fields and an observable submitStatus, which is updated in place rather than
 * by copying the card.
 */
package com.ralmetia.cards

import androidx.lifecycle.MutableLiveData
import com.ralmetia.loans.client.model.Assignment
import livedata.ext.util.LiveDataUtils

sealed class Card {
    // region Milestone Cards
    data class Milestone(
        val stepNumber: Int = 0,
        val totalSteps: Int = 0,
        val currentStep: Boolean = false,
        val complete: Boolean = false,
        val title: String? = null,
        val subtitle: String? = null
    ) : Card()
    // endregion

    // region Action Cards
    data class SmallButton(
        val title: String? = null,
        val icon: String? = null,
        val action: String? = null,
        val actionIcon: String? = null,
        val wrapInCard: Boolean = true,
        val style: String? = null,
        val cardColor: String? = null,
        val loanAppGuid: String? = null,
        val loanGuid: String? = null
    ) : Card()

    data class TaskCard(
        val title: String? = null,
        val subtitle: String? = null,
        val icon: String? = null,
        val accentColor: String? = null,
        val action: String? = null,
        val actionIcon: String? = null,
        val guid: String? = null,
        val guidType: String? = null,
        val activationRoute: String? = null,
        val assignment: Assignment? = null,
        val unactionableText: String? = null
    ) : Card()

    /**
     * Splits child cards into incomplete and complete lists, each with its own heading; both lists
     * default to empty.
     */
    data class TaskListGroup(
        val incompleteTasksTitle: String? = null,
        val completeTasksTitle: String? = null,
        val incompleteTasks: List<Card> = listOf(),
        val completeTasks: List<Card> = listOf()
    ) : Card()

    /**
     * Most fields are var so the draft constructor can fill them in after calling the no-argument
     * constructor. url stays val, so a draft card always has a null url.
     */
    data class Document(
        var guid: String? = null,
        var title: String? = null,
        var status: String? = null,
        var accentColor: String? = null,
        var action: String? = null,
        var actionIcon: String? = null,
        val url: String? = null,
        var isDraft: Boolean = false,
        var loanGuid: String? = null,
        var loanAppGuid: String? = null,
        var docData: com.ralmetia.docs.model.Document? = null,
        var replacingRejectedDoc: Boolean = false,
        var submitStatus: MutableLiveData<SubmitStatus> = LiveDataUtils.newLiveData()
    ) : Card() {

        // Draft document card that is ready to be submitted
        constructor(data: com.ralmetia.docs.model.Document) : this() {
            // Each draft field is set from the document or a fixed value. loanGuid, loanAppGuid
            // and url keep their defaults, and submitStatus gets the default LiveData.
            guid = data.guid
            title = data.title
            status = "Ready to submit"
            accentColor = "#EC7000"
            action = "editDocument"
            actionIcon = "sn-icon-menu-dots-vertical"
            isDraft = true
            docData = data
            // This repeats the default, so a draft never starts out marked as replacing a rejected
            // document.
            replacingRejectedDoc = false
        }

        // The three states a document upload can be in, posted through submitStatus.
        enum class SubmitStatus(private val key: String) {
            SUBMITTING("submitting"),
            SUBMITTED("submitted"),
            FAILED("failed")
        }
    }
    // endregion

    // region Tidbits
    data class Tidbit(val key: String? = null, val value: String? = null, val size: String? = null) : Card()
    // endregion

    // region Zero State Cards
    data class ZeroStateCard(
        val title: String? = null,
        val subtitle: String? = null,
        val primaryColor: String? = null,
        val image: String? = null
    ) : Card()

    /**
     * Has only a show flag, which defaults to false.
     */
    data class DocumentDrafts(val show: Boolean = false) : Card()
    // endregion

    // region Primitive Cards
    data class Title(
        val title: String? = null,
        val headingLevel: String? = null,
        val count: Int = 0,
        val countColor: String? = null
    ) : Card()

    /**
     * Spacing as a Double, with 0.0 as the default.
     */
    data class Spacer(val space: Double = 0.0) : Card()
    data class Divider(val show: Boolean = false) : Card()
    // endregion

    // region Container Cards
    data class ExpansionCard(
        val title: Title? = null,
        val items: MutableList<Card> = mutableListOf(),
        val footerAction: String? = null,
        val footerText: String? = null
    ) : Card()
    // endregion

    // region Doc Frontier Cards
    data class AddDocPane(
        val icon: String? = null,
        val text: String? = null,
        val action: String? = null,
        var folderGuid: String? = null,
        var folderName: String? = null,
        val loanAppGuid: String? = null,
        val loanGuid: String? = null
    ) : Card()

    /**
     * Despite its name, this is a Card subtype like the others.
     */
    data class FolderHeaderFragment(
        val title: String? = null,
        val subtitle: String? = null,
        val subtitleColor: String? = null,
        val description: String? = null
    ) : Card()
    // endregion
}
