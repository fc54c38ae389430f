/*
 * Hosts the list screen for one feed type. onCreate sets the layout, toolbar title and bottom
 * navigation, then adds one RssFeedFragment under a per-type tag unless a fragment with that tag
 * already exists. Subclasses fix the type through the constructor, and the fragment calls back
 * through getTracker to time loading and rendering.
 */
package com.ralmetia.rss.controllers

import android.os.Bundle
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.views.SNBottomNav
import com.ralmetia.feed.model.FeedType
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.ui.util.setBottomNavSelection
import com.ralmetia.ui.util.setGone
import perf.tracing.core.timer.CallTimer

abstract class AbstractRssActivity(private val rssType: FeedType) : BaseActivity() {

    private var tracker: CallTimer? = null

    /**
     * Gives one tag per type, e.g. NEWS gives "RSS_NEWS", so the lookup below finds a fragment
     * restored after recreation and no second one is added.
     */
    private fun rssTag(feedType: FeedType) = "RSS_${feedType.name}"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        setContentView(R.layout.main_rss)
        when (rssType) {
            FeedType.ARTICLE -> navigator.toolbar().title(R.string.articles).show()
            FeedType.NEWS -> navigator.toolbar().title(R.string.news).show()
        }
        //Add bottom navigation bar
        if (userPermissions.isLoaded() && !userPermissions.isEnabled("chatEnabled")) setBottomNavSelection(this, R.id.rssBtn, R.id.rssBtnTxt)
        else findViewById<SNBottomNav>(ViewIds.BOTTOM_NAV).setGone()

        val fragment = supportFragmentManager.findFragmentByTag(rssTag(rssType)) as RssFeedFragment?
        if (fragment == null) {
            val rssFeedFragment = RssFeedFragment.newInstance(rssType)
            rssFeedFragment.setRetainInstance(true)
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.frag_container, rssFeedFragment, rssTag(rssType))
                    .commit()
        }
    }

     /**
      * Creates the timer on the first call and returns that same instance afterwards, so the
      * fragment's start and stop calls act on one object.
      */
     fun getTracker(): CallTimer {
         if(tracker == null){
             tracker = CallTimer("Rss_Call")
         }
         return tracker!!
     }
}
