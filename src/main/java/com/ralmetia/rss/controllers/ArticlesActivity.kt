/*
 * Articles list screen: fixes the type to ARTICLE, injects dependencies, and logs an event and a
 * page view once the base onCreate has built the screen.
 */
package com.ralmetia.rss.controllers

import android.os.Bundle
import com.ralmetia.feed.model.FeedType
import com.ralmetia.injection.UiInjector

class ArticlesActivity() : AbstractRssActivity(FeedType.ARTICLE) {

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logUtils.logEvent("articles_displayed")
        logUtils.logPageView("LEARN_articles_list")
    }


}
