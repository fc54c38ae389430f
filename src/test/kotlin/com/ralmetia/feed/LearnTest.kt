package com.ralmetia.feed

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.chat.ChatTesting.noCustomTabsBrowser
import com.ralmetia.chat.ChatTesting.texts
import com.ralmetia.learn.controllers.EducationActivity
import com.ralmetia.learn.controllers.GlossaryActivity
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.rss.controllers.ArticlesActivity
import com.ralmetia.rss.controllers.NewsActivity
import com.ralmetia.rss.controllers.RssDetailActivity
import com.ralmetia.chat.ChatTesting
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.OpenScreens
import com.ralmetia.testing.AppTesting.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The learning screens: the menu, the glossary and the RSS lists (news, the LO's articles) with one item. */
@RunWith(RobolectricTestRunner::class)
class LearnTest {
    @get:Rule
    val screens = OpenScreens()

    @Test
    fun educationMenuOpensArticlesNewsAndGlossary() {
        ChatTesting.signIn(AppTesting.BORROWER)
        val activity = Robolectric.buildActivity(EducationActivity::class.java).setup().get()
        val menu = activity.findViewById<ViewGroup>(R.id.educationButtonList)
        assertEquals(3, menu.childCount)
        menu.getChildAt(2).performClick()
        assertEquals(GlossaryActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        menu.getChildAt(0).performClick()
        assertEquals(ArticlesActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun glossaryShowsTheServersTermsAndItsSearchNarrowsThem() {
        ChatTesting.signIn(AppTesting.BORROWER)
        val activity = Robolectric.buildActivity(GlossaryActivity::class.java).also { screens += it }.setup().get()
        val list = activity.findViewById<ListView>(R.id.glossary)
        fun terms() = (0 until list.adapter.count).map { (list.adapter.getItem(it) as com.ralmetia.glossary.model.GlossaryItem).title }
        waitUntil("the glossary terms") { list.adapter.count >= 4 }
        assertTrue(terms().toString(), terms().containsAll(listOf("APR", "Escrow", "LTV", "Points")))
        // The toolbar's search shows the terms whose title or definition holds what is typed.
        val search = activity.findViewById<android.view.View>(R.id.main_search)
        assertTrue(search.isShown)
        search.performClick()
        val field = activity.findViewById<android.widget.EditText>(R.id.et_search)
        assertTrue(field.isShown)
        field.setText("escrow")
        waitUntil("the one match") { terms() == listOf("Escrow") }
    }

    @Test
    fun newsListShowsTheFeedAndOpensAnItem() {
        ChatTesting.signIn(AppTesting.BORROWER)
        noCustomTabsBrowser()
        // An error that reaches a thread's handler during the load would end the app on a phone.
        val uncaught = java.util.Collections.synchronizedList(mutableListOf<Throwable>())
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught += e }
        val activity = try {
            val menu = Robolectric.buildActivity(EducationActivity::class.java).also { screens += it }.setup().get()
            menu.findViewById<ViewGroup>(R.id.educationButtonList).getChildAt(1).performClick()
            val news = Robolectric.buildActivity(NewsActivity::class.java, shadowOf(menu).nextStartedActivity).also { screens += it }.setup().get()
            val list = news.findViewById<RecyclerView>(R.id.RSSLIST)
            waitUntil("the news items") { (list.adapter?.itemCount ?: 0) >= 2 && list.childCount > 0 }
            // The load has ended once its loading card (shown half a second into a load) stays gone.
            val card = news.findViewById<View>(R.id.LOADING_CARD)
            var shownAt = System.currentTimeMillis()
            waitUntil("the end of the load") {
                if (card.visibility == View.VISIBLE) shownAt = System.currentTimeMillis()
                uncaught.isNotEmpty() || System.currentTimeMillis() - shownAt > 1000
            }
            assertTrue(uncaught.toString(), uncaught.isEmpty())
            news
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        val list = activity.findViewById<RecyclerView>(R.id.RSSLIST)
        assertTrue(texts(list).toString(), texts(list).contains("Rates hold steady this week"))
        list.getChildAt(0).performClick()
        var next: Intent? = null
        waitUntil("the news item") { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        assertEquals(RssDetailActivity::class.java.name, next!!.component!!.className)

        val detail = Robolectric.buildActivity(RssDetailActivity::class.java, next).setup().get()
        val web = shadowOf(detail.findViewById<android.webkit.WebView>(R.id.RSS_VIEW))
        assertTrue(web.lastLoadData.data, web.lastLoadData.data.contains("Rates hold steady this week"))
    }

    @Test
    fun articlesListShowsTheLoanOfficersBlog() {
        ChatTesting.signIn(AppTesting.BORROWER)
        noCustomTabsBrowser()
        val activity = Robolectric.buildActivity(ArticlesActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.RSSLIST)
        waitUntil("the articles") { (list.adapter?.itemCount ?: 0) >= 1 && list.childCount > 0 }
        assertTrue(texts(list).toString(), texts(list).contains("Should you lock your rate?"))
    }
}
