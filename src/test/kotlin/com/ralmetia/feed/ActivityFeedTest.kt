package com.ralmetia.feed

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import com.ralmetia.activityFeed.views.ActivityFeedSettingsItem
import com.ralmetia.pricing.PricingTesting
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.activityFeed.controllers.ActivityFeedActivity
import com.ralmetia.activityFeed.controllers.ActivityFeedDisclosureAssignmentBottomSheet
import com.ralmetia.chat.ChatTesting
import com.ralmetia.chat.ChatTesting.noCustomTabsBrowser
import com.ralmetia.chat.ChatTesting.texts
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.messages.controllers.MessagesActivity
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.OpenScreens
import com.ralmetia.testing.AppTesting.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The activity feed: its home (main page), the task page, an aggregated group, settings, an appraisal. */
@RunWith(RobolectricTestRunner::class)
class ActivityFeedTest {
    @get:Rule
    val screens = OpenScreens()

    private fun open(taskPage: Boolean): ActivityFeedActivity = openScreen(taskPage).get()

    private fun openScreen(taskPage: Boolean): ActivityController<ActivityFeedActivity> {
        ChatTesting.signIn(AppTesting.LOAN_OFFICER)
        noCustomTabsBrowser()
        // A loan-task push opens the feed on its task page (fragmentNumber 1).
        val intent = Intent(AppTesting.app, ActivityFeedActivity::class.java)
        if (taskPage) intent.putExtra("fragmentNumber", 1)
        return Robolectric.buildActivity(ActivityFeedActivity::class.java, intent).also { screens += it }.setup()
    }

    private fun cards(activity: ActivityFeedActivity): RecyclerView =
        activity.findViewById(if (activity.navController.currentDestination?.id == R.id.fragmentActivityFeedMain) R.id.card_list else R.id.dynamic_recycler_view)

    /** The card (a direct child of the list) that shows [text]. */
    private fun card(list: RecyclerView, text: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(text) }

    /**
     * Waits until the task page's feed stops reloading (it is loaded up to three times on opening:
     * for the profile, the page and the destination); the page's pro-tip card shifts positions
     * only in the copy it has seen.
     */
    private fun waitForSettledFeed(activity: ActivityFeedActivity) {
        var last = System.currentTimeMillis()
        activity.vm.activeFeedLive.observeForever { last = System.currentTimeMillis() }
        waitUntil("the feed to settle") { activity.vm.activeFeedLive.value != null && System.currentTimeMillis() - last > 700 }
    }

    /** Scrolls the list until a card shows [text]; that card, or null. */
    private fun scrollToCard(list: RecyclerView, text: String): View? {
        fun shown() = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { texts(it).contains(text) }
        for (i in 0 until (list.adapter?.itemCount ?: 0)) {
            shown()?.let { return it }
            list.scrollToPosition(i)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return shown()
    }

    @Test
    fun feedHomeShowsTheServersCardsAndOpensTheInbox() {
        val activity = open(taskPage = false)
        val cards = activity.findViewById<RecyclerView>(R.id.card_list)
        waitUntil("the home cards") { texts(cards).contains("Welcome, Ava") && texts(cards).any { it.endsWith("unread") } }
        card(cards, texts(cards).first { it.endsWith("unread") }).performClick()
        assertEquals(MessagesActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun taskPageShowsTheOpenTasks() {
        val activity = open(taskPage = true)
        waitUntil("the task page") { activity.navController.currentDestination?.id == R.id.fragmentActivityFeedTaskPage }
        waitUntil("the open tasks") { texts(cards(activity)).containsAll(listOf("Asset report ready to review", "2 × loan doc uploaded")) }
    }

    /** The server's open loan tasks: guid, event, title and subtitle. */
    private fun serverOpenTasks() = PricingTesting.graphql("{ servicer_profile { loan_tasks(unresolved_filter: true) { guid event_id title subtitle } } }")
        .getJSONObject("servicer_profile").getJSONArray("loan_tasks").let { list -> (0 until list.length()).map { list.getJSONObject(it) } }

    /** The title and subtitle of each task card that [list] shows. */
    private fun shownTasks(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }
        .map { it.findViewById<TextView>(R.id.card_title).text.toString() to it.findViewById<TextView>(R.id.card_subtitle).text.toString() }

    @Test
    fun anAggregatedTaskOpensItsTasksAndMarksThemResolved() {
        val (group, others) = serverOpenTasks().partition { it.getString("event_id") == "1" }
        val activity = open(taskPage = true)
        waitUntil("the open tasks") { activity.navController.currentDestination?.id == R.id.fragmentActivityFeedTaskPage && texts(cards(activity)).contains("2 × loan doc uploaded") }
        waitForSettledFeed(activity)
        card(cards(activity), "2 × loan doc uploaded").performClick()
        waitUntil("the group's tasks") { activity.navController.currentDestination?.id == R.id.fragmentActivityFeedAggregatedTaskList }
        val list = activity.findViewById<RecyclerView>(R.id.aggregated_recyler_view)
        waitUntil("the group's tasks") { texts(list).contains("Bank statement December · 123 Main St") }
        // Once the group's own query has answered: its event's open tasks, and no other.
        waitForSettledFeed(activity)
        val groupTasks = group.map { it.getString("title") to it.getString("subtitle") }.sortedBy { it.second }
        assertEquals(groupTasks, shownTasks(list).sortedBy { it.second })
        try {
            shadowOf(activity).clickMenuItem(R.id.af_mark_resolved)
            waitUntil("the undo snackbar") { texts(activity.window.decorView).contains("${group.size} tasks resolved") }
            assertEquals(groupTasks, shownTasks(list).sortedBy { it.second })
            // The other events' tasks stay open, on the server and on the task page.
            assertEquals(others.map { it.getString("guid") }, serverOpenTasks().map { it.getString("guid") })
            activity.onBackPressed()
            waitUntil("the task page") { activity.navController.currentDestination?.id == R.id.fragmentActivityFeedTaskPage }
            waitForSettledFeed(activity)
            for (task in others) waitUntil(task.getString("title")) { scrollToCard(cards(activity), task.getString("title")) != null }
        } finally {
            // The group's tasks open again on the server, as the other tests find them.
            PricingTesting.graphql("mutation { mark_loan_tasks_completed(guid_list: [${group.joinToString { "\"" + it.getString("guid") + "\"" }}], completed: false) { loan_tasks { guid } } }")
        }
    }

    @Test
    fun undoingAResolvedGroupReopensItsTasksAndGoingBackHomeShowsTheHomeCards() {
        val group = serverOpenTasks().filter { it.getString("event_id") == "1" }
        val activity = open(taskPage = true)
        waitUntil("the open tasks") { activity.navController.currentDestination?.id == R.id.fragmentActivityFeedTaskPage && texts(cards(activity)).contains("2 × loan doc uploaded") }
        waitForSettledFeed(activity)
        card(cards(activity), "2 × loan doc uploaded").performClick()
        waitUntil("the group's tasks") { activity.navController.currentDestination?.id == R.id.fragmentActivityFeedAggregatedTaskList }
        waitForSettledFeed(activity)
        try {
            shadowOf(activity).clickMenuItem(R.id.af_mark_resolved)
            waitUntil("the undo snackbar") { texts(activity.window.decorView).contains("${group.size} tasks resolved") }
            activity.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
            // The undo opens the group's tasks again on the server too.
            waitUntil("the group's tasks open on the server") { serverOpenTasks().map { it.getString("guid") }.containsAll(group.map { it.getString("guid") }) }
            waitForSettledFeed(activity)
            activity.onBackPressed()
            waitUntil("the task page") { activity.navController.currentDestination?.id == R.id.fragmentActivityFeedTaskPage }
            activity.onBackPressed()
            waitUntil("the home cards") { activity.navController.currentDestination?.id == R.id.fragmentActivityFeedMain && texts(cards(activity)).contains("Welcome, Ava") }
        } finally {
            PricingTesting.graphql("mutation { mark_loan_tasks_completed(guid_list: [${group.joinToString { "\"" + it.getString("guid") + "\"" }}], completed: false) { loan_tasks { guid } } }")
        }
    }

    private fun serverSetting(name: String) = PricingTesting.graphql("{ servicer_profile { activity_feed_settings { setting_name value } } }")
        .getJSONObject("servicer_profile").getJSONArray("activity_feed_settings").let { list ->
            (0 until list.length()).map { list.getJSONObject(it) }.first { it.getString("setting_name") == name }.getString("value")
        }

    /** Taps the option [option] of the setting titled [title]. */
    private fun choose(activity: ActivityFeedActivity, title: String, option: String) {
        fun View.all(): Sequence<View> = sequenceOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { g.getChildAt(it).all() } } ?: emptySequence())
        val item = activity.window.decorView.all().filterIsInstance<ActivityFeedSettingsItem>().first { texts(it).contains(title) }
        item.all().filterIsInstance<RadioButton>().first { it.text.toString() == option }.performClick()
    }

    @Test
    fun settingsShowTheServersFeedSettingsAndSaveAChoice() {
        val activity = open(taskPage = true)
        waitUntil("the task page") { activity.navController.currentDestination?.id == R.id.fragmentActivityFeedTaskPage }
        shadowOf(activity).clickMenuItem(R.id.af_settings)
        waitUntil("the settings page") { activity.navController.currentDestination?.id == R.id.activityFeedSettingsFragment }
        waitUntil("the settings") { texts(activity.window.decorView).contains("Document uploaded") }
        assertEquals("show", serverSetting("doc_uploaded_visibility"))
        choose(activity, "Document uploaded", "Hide")
        waitUntil("the saved choice") { serverSetting("doc_uploaded_visibility") == "hide" }
        choose(activity, "Document uploaded", "Show")
        waitUntil("the setting as it was") { serverSetting("doc_uploaded_visibility") == "show" }
    }

    @Test
    fun aSmallGroupUnwrappedOnComingBackToTheTaskPageKeepsItsTasksInOrder() {
        // The group's tasks, in the order the server lists them in the group.
        val group = PricingTesting.graphql("{ servicer_profile { aggregated_loan_tasks { event_id loan_tasks(unresolved_filter: true, first: 15) { edges { node { ... on ActivityInterface { subtitle } } } } } } }")
            .getJSONObject("servicer_profile").getJSONArray("aggregated_loan_tasks").let { list -> (0 until list.length()).map { list.getJSONObject(it) } }
            .first { it.getString("event_id") == "1" }.getJSONObject("loan_tasks").getJSONArray("edges")
            .let { edges -> (0 until edges.length()).map { edges.getJSONObject(it).getJSONObject("node").getString("subtitle") } }
        val screen = openScreen(taskPage = true)
        val activity = screen.get()
        waitUntil("the open tasks") { activity.navController.currentDestination?.id == R.id.fragmentActivityFeedTaskPage && texts(cards(activity)).contains("2 × loan doc uploaded") }
        waitForSettledFeed(activity)
        // The user leaves the feed and comes back to it: the group of two is shown as its own
        // tasks, in the group's order.
        screen.pause().resume()
        waitUntil("the group's tasks") { !texts(cards(activity)).contains("2 × loan doc uploaded") && texts(cards(activity)).containsAll(group) }
        val list = cards(activity)
        assertEquals(group, (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.card_subtitle)?.text?.toString() }.filter { it in group })
    }

    @Test
    fun anAppraisalTaskShowsTheAppraisal() {
        val activity = open(taskPage = true)
        waitUntil("the task page") { activity.navController.currentDestination?.id == R.id.fragmentActivityFeedTaskPage }
        waitForSettledFeed(activity)
        var task: View? = null
        waitUntil("the appraisal task") { scrollToCard(cards(activity), "Appraisal scheduled")?.also { task = it } != null }
        task!!.performClick()
        waitUntil("the appraisal") { activity.navController.currentDestination?.id == R.id.activityFeedAppraisalFragment }
        // Its history, from the task's appraisal.
        waitUntil("the appraisal's history") { texts(activity.findViewById<RecyclerView>(R.id.feed_appraisal_list)).contains("Inspection scheduled for Jan 15") }
    }

    @Test
    fun aDisclosureTaskOpensTheDisclosureSheet() {
        val activity = open(taskPage = true)
        waitUntil("the task page") { activity.navController.currentDestination?.id == R.id.fragmentActivityFeedTaskPage }
        waitForSettledFeed(activity)
        var task: View? = null
        waitUntil("the resolved disclosure task") { scrollToCard(cards(activity), "Ben Borrower accepted Intent to Proceed")?.also { task = it } != null }
        task!!.performClick()
        waitUntil("the disclosure sheet") { activity.supportFragmentManager.fragments.any { it is ActivityFeedDisclosureAssignmentBottomSheet } }
    }
}
