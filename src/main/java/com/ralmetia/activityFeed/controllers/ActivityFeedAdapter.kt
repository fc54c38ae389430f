/*
 * Keeps an ordered list of activity feed cards and shows them in a RecyclerView, with one card
 * view class for each item kind. addCards puts each new card in place by kind, using two stored
 * preferences (home screen view count and whether onboarding was dismissed) to choose where
 * onboarding, event summary and basic task cards go. It then sets hasHeader and refreshes the
 * whole list. Binding turns hasHeader into a shifted click position for basic cards, and raises
 * hintVisible once a bound row is within five of the end. prefs must be injected before cards are
 * added, and the adapter must be attached to a RecyclerView before cards are clicked.
 */
package com.ralmetia.activityFeed.controllers

import android.content.Context
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.GlobalApplication
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.activityFeed.models.AggregatedLoanTask
import com.ralmetia.activityFeed.models.EventTaskSummary
import com.ralmetia.activityFeed.models.AbstractLoanTask as LoanTask
import com.ralmetia.activityFeed.models.LoanTask2
import com.ralmetia.activityFeed.models.MessageCardData
import com.ralmetia.activityFeed.models.OnboardingCardData
import com.ralmetia.activityFeed.models.QuickActionsCardData
import com.ralmetia.activityFeed.views.ActivityFeedMessageCard
import com.ralmetia.activityFeed.views.AggregatedTasksCard
import com.ralmetia.activityFeed.views.BasicActivityCard
import com.ralmetia.activityFeed.views.OnboardingCard
import com.ralmetia.activityFeed.views.QuickActionsCard
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.BooleanPreference
import com.ralmetia.core.data.IntPreference
import com.ralmetia.ui.util.isNonEmpty
import javax.inject.Inject

open class ActivityFeedAdapter(open val context: Context) : RecyclerView.Adapter<ActivityFeedViewHolder>() {
    /**
     * Entries may be null; the kind checks below pass over nulls, and a null row is drawn as a
     * basic card.
     */
    var items = mutableListOf<LoanTask?>()
    /**
     * Set only in onAttachedToRecyclerView; the click handlers read it to start transitions, so
     * they need the adapter attached first.
     */
    private lateinit var recyclerView: RecyclerView
    @Inject lateinit var prefs: AppPreferences

    init {
        // The card order reads preferences as soon as cards are added, so they are injected here.
        GlobalApplication.appComponent.inject(this)
    }

    var hasHeader = false
    /**
     * Passed to every basic card click; nothing in this class moves it off NO_POSITION.
     */
    var selectedPosition = RecyclerView.NO_POSITION
    /**
     * Holds no value until the false posted by the second init block arrives; this class only ever
     * switches it to true.
     */
    val hintVisible = MutableLiveData<Boolean>()

    /**
     * remaining = n - i; for example, with 20 items, binding position 15 leaves 5 and sets the
     * hint, while position 14 leaves 6 and does not. A null value, before the initial post
     * arrives, or a true value leaves it unchanged.
     */
    protected fun requestMoreIfNearEnd(i: Int, n: Int) {
        val remainingItem = n - i
        if (remainingItem <= 5 && hintVisible.value == false) {
            hintVisible.value = true
        }
    }

    /**
     * Removes every EventTaskSummary and returns true only if at least one was removed.
     */
    fun hasOnboardingCard() = items.removeAll { it is EventTaskSummary }

    // Each card replaces the last card of its own kind, or else goes right after the last card of the kind before it.
    fun addCards(vararg cards: LoanTask) {
        cards.forEach {
            // Pair of (last index of the same kind, last index of the kind to follow); either is
            // -1 when no such card exists.
            val insertPositions = when (it) {
                is EventTaskSummary -> {
                    // Past ten home screen views, or once onboarding is dismissed, the summary
                    // follows the task cards instead of the onboarding card.
                    if (prefs.getIntValue(IntPreference.HOME_SCREEN_VIEW_COUNT) > 10 || prefs.isFlagSet(BooleanPreference.DISMISSED_ONBOARDING_CARD)) {
                        val sevent = items.indexOfLast { it is EventTaskSummary }
                        val sother = items.indexOfLast { it is AggregatedLoanTask || it is LoanTask2 }
                        sevent to sother
                    } else {
                        val sevent = items.indexOfLast { it is EventTaskSummary }
                        val sother = items.indexOfLast { it is OnboardingCardData }
                        sevent to sother
                    }
                }
                is QuickActionsCardData -> {
                    // A quick actions card with nothing to show is skipped and never enters the
                    // list.
                    if (it.isEnabled || it.message.isNonEmpty() || it.actions.isNotEmpty()) {
                        val sevent = items.indexOfLast { it is QuickActionsCardData }
                        val sother = items.indexOfLast { it is MessageCardData }
                        sevent to sother
                    } else return@forEach
                }
                is OnboardingCardData -> {
                    if (prefs.getIntValue(IntPreference.HOME_SCREEN_VIEW_COUNT) > 10) {
                        val sevent = items.indexOfLast { it is OnboardingCardData }
                        val sother = items.indexOfLast { it is MessageCardData }
                        sevent to sother
                    } else {
                        // hasHeader, settled once all cards are placed, shifts the click positions
                        // of basic cards by one in onBindViewHolder.
                        hasHeader = true
                        val sevent = items.indexOfLast { it is OnboardingCardData }
                        val sother = items.indexOfLast { it is AggregatedLoanTask || it is LoanTask2 }
                        sevent to sother
                    }
                }
                is MessageCardData -> {
                    val sevent = items.indexOfLast { it is MessageCardData }
                    val sother = items.indexOfLast { it is AggregatedLoanTask || it is LoanTask2 }
                    sevent to sother
                }
                else -> {
                    // Basic task cards never replace one another; null here becomes (-1, -1) and
                    // puts the card at the top, otherwise it goes right after the last onboarding
                    // card.
                    if (prefs.getIntValue(IntPreference.HOME_SCREEN_VIEW_COUNT) > 10 || prefs.isFlagSet(BooleanPreference.DISMISSED_ONBOARDING_CARD)) {
                        null
                    } else {
                        -1 to items.indexOfLast { it is OnboardingCardData }
                    }
                }
            } ?: Pair(-1, -1)

            // For example, with items [Onboarding] and a view count of 3, a new EventTaskSummary
            // gives (-1, 0) and is inserted at 1; a second one gives (1, 0) and overwrites index
            // 1.
            if (insertPositions.first >= 0) {
                items[insertPositions.first] = it
            } else {
                // A missing anchor gives -1, so the card lands at index 0.
                items.add(insertPositions.second + 1, it)
            }
        }
        // Only an onboarding card at the top counts as a header.
        hasHeader = items.firstOrNull() is OnboardingCardData
        // The whole list is refreshed because one call can both replace and insert at several
        // positions.
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Posts the first false so that requestMoreIfNearEnd can later switch the hint on; prefs are
     * injected again, as in the first init block.
     */
    init {
        hintVisible.postValue(false)
        GlobalApplication.appComponent.inject(this)
    }

    /**
     * Each item kind maps to a distinct view type constant; null and any other task type fall to
     * the basic type.
     */
    override fun getItemViewType(position: Int) = when(items[position]) {
        is EventTaskSummary -> AggregatedCardPosition
        is QuickActionsCardData -> QuickActionsCardPosition
        is OnboardingCardData -> OnboardingCardPosition
        is MessageCardData -> MessageCardPosition
        else -> BasicCardPosition
    }

    override fun onBindViewHolder(holder: ActivityFeedViewHolder, position: Int) {
        // Any bind, including rebinds while scrolling, can raise the hint.
        requestMoreIfNearEnd(position, itemCount)

        holder.bind(items[position])
        // Basic cards with a skeleton get no click handler; the branch below also clears one left
        // from a recycled holder.
        if (isBasicCard(holder.cardView) && (holder.cardView as BasicActivityCard).skeleton == null) {
            // With a header card on top, the card positions are shifted by one.
            val position = if (hasHeader) position - 1 else position
            // For example, with hasHeader true, a card bound at adapter position 3 reports 2; the
            // value is captured when the card is bound.
            holder.cardView.setOnClickListener {
                holder.cardView.cardClick(position, selectedPosition)
                TransitionManager.beginDelayedTransition(recyclerView)
            }
        } else if (isBasicCard(holder.cardView)) {
            holder.cardView.setOnClickListener(null)
            holder.cardView.isClickable = false
        } else if (holder.cardView is QuickActionsCard) {
            // Only the linked card button toggles expansion, not a tap on the whole card.
            holder.cardView.findViewById<View>(ViewIds.LinkedCardButtonId).setOnClickListener {
                holder.cardView.toggleExpanded()
                TransitionManager.beginDelayedTransition(recyclerView)
            }
        }
    }

    /**
     * The card is built with the parent's context, while the holder keeps the adapter's context
     * for its resource lookups.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivityFeedViewHolder {
        val context = parent.context
        val card = when (viewType) {
            AggregatedCardPosition -> {
                AggregatedTasksCard(context)
            }

            QuickActionsCardPosition -> {
                QuickActionsCard(context)
            }

            OnboardingCardPosition -> {
                OnboardingCard(context)
            }

            MessageCardPosition -> {
                ActivityFeedMessageCard(context)
            }

            else -> {
                BasicActivityCard(context)
            }
        }
        return ActivityFeedViewHolder(this.context, card)
    }

    /** Whether this card is a basic task card (isBasicCard). */
    protected val View.isBasicCard: Boolean
        @JvmName("isBasicCardView") get() = isBasicCard(this)

    /**
     * Any view that is not one of the four special card classes counts as basic, and that includes
     * BasicActivityCard.
     */
    protected fun isBasicCard(card: View) =
        card !is AggregatedTasksCard &&
            card !is QuickActionsCard &&
            card !is OnboardingCard &&
            card !is ActivityFeedMessageCard

    open fun openCard(viewHolder: ActivityFeedViewHolder) {
        // The cast throws unless the adapter was created with an ActivityFeedActivity; the raw
        // adapterPosition is passed, with no header shift.
        val activity = context as ActivityFeedActivity
        activity.onCardOpened(viewHolder.adapterPosition, viewHolder.item)
    }

    fun removeTaskCards() {
        items.removeAll { it is OnboardingCardData }
        // With the onboarding cards gone, no card can stand as a header.
        hasHeader = false
    }

    /**
     * Removes all AggregatedLoanTask and LoanTask2 items, returning true only if any were removed.
     */
    fun hasActionCards() = items.removeAll { it is AggregatedLoanTask || it is LoanTask2 }

    companion object {
        /**
         * View type ids returned by getItemViewType and matched in onCreateViewHolder; they must
         * stay distinct.
         */
        private const val BasicCardPosition = 0
        private const val AggregatedCardPosition = 1
        private const val QuickActionsCardPosition = 2
        private const val OnboardingCardPosition = 3
        private const val MessageCardPosition = 4
    }
}
