/*
 * News list screen: fixes the type to NEWS, injects dependencies, and logs an event and a page
 * view once the base onCreate has built the screen.
 */
package com.ralmetia.rss.controllers

import android.os.Bundle
import com.ralmetia.feed.model.FeedType
import com.ralmetia.injection.UiInjector

class NewsActivity() : AbstractRssActivity(FeedType.NEWS) {
    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logUtils.logEvent("news_displayed")
        logUtils.logPageView("LEARN_news_list")
    }
}
