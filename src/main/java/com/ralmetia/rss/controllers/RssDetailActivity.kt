/*
 * Shows one feed item, passed in the intent, inside a WebView. With no preferred content the
 * item's link is loaded directly. Otherwise a page is built from the escaped title and publish
 * date, the styled content reduced to ASCII, and a browser link when the link is a valid web URL,
 * and that page is loaded as data.
 */
package com.ralmetia.rss.controllers

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebSettings
import android.webkit.WebView
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.views.SNBottomNav
import com.ralmetia.feed.model.FeedType
import com.ralmetia.feed.model.RssItem
import com.ralmetia.injection.UiInjector
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.ui.util.isMeaningful
import com.ralmetia.ui.util.isValidWebUrl
import com.ralmetia.ui.util.setBottomNavSelection
import com.ralmetia.ui.util.setGone
import java.text.Normalizer
import com.ralmetia.feed.model.getLink
import com.ralmetia.feed.model.getPublishDate
import com.ralmetia.feed.model.getTitle

class RssDetailActivity : BaseActivity() {

    companion object Factory

    /**
     * Prepends fixed CSS for list indentation and body padding; null content yields the style
     * block alone.
     */
    private fun wrapWithStyle(content: String?): String {
        return "<style>li {margin-left: 30px;}body {padding: 30px;}</style>" + (content ?: "")
    }

    /**
     * Interpolation turns any value into text before escaping, so characters such as < and & in
     * titles or links cannot open tags in the page.
     */
    private fun encodeText(value: Any?): String = TextUtils.htmlEncode("$value")

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    @SuppressLint("SetJavaScriptEnabled")
    public override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rss_detail)

        //Add bottom navigation bar
        if (userPermissions.isLoaded() && !userPermissions.isEnabled("chatEnabled")) {
            setBottomNavSelection(this, R.id.rssBtn, R.id.rssBtnTxt)
        } else {
            findViewById<SNBottomNav>(ViewIds.BOTTOM_NAV).setGone()
        }

        // Without the extra the method returns here: the bottom navigation is set up, but nothing
        // is logged or loaded.
        val rssItem = intent.getParcelableExtra<RssItem>("RSS_ITEM") ?: return
        when (rssItem.type) {
            FeedType.ARTICLE -> logUtils.logEvent("articles_detail_displayed")
            FeedType.NEWS -> logUtils.logEvent("news_detail_displayed")
        }
        navigator.toolbar().show()
        val preferredContent = wrapWithStyle(rssItem.getPreferredContent())
        val link = rssItem.getLink()
        val webView = findViewById<WebView>(ViewIds.RSS_VIEW)
        val settings = webView.settings

        settings.setGeolocationEnabled(true)
        settings.setJavaScriptCanOpenWindowsAutomatically(true)
        settings.javaScriptEnabled = true
        settings.allowContentAccess = true
        settings.domStorageEnabled = true
        settings.builtInZoomControls = false
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        // Text is drawn at 250 percent of normal size, and the single-column layout fits the text
        // to the screen width.
        settings.textZoom = 250
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN

        // NFD splits accented letters into a base letter plus a combining mark. The marks are
        // removed and any remaining non-ASCII character is dropped, so "é" becomes "e", while "€"
        // vanishes. The CSS wrapper goes through this too.
        val cleanContent = Normalizer.normalize(preferredContent, Normalizer.Form.NFD).let {
            it.replace("\\p{InCombiningDiacriticalMarks}+".toRegex(), "").replace(
                "[^\\p{ASCII}]".toRegex(),
                ""
            )
        }
        // Tests the raw content, because the wrapped string always contains the style prefix. With
        // neither content nor a link, nothing is loaded.
        if (rssItem.getPreferredContent().isNullOrBlank()) {
            if (link != null) webView.loadUrl(link)
        } else {
            val validWebUrl = isValidWebUrl(rssItem.getLink())
            var newString = if (isMeaningful(rssItem.getTitle())) "<h1>${encodeText(rssItem.getTitle())}</h1>" else ""
            newString += if (isMeaningful(rssItem.getPublishDate())) "<h4>${encodeText(rssItem.getPublishDate())}</h4>" else ""
            newString += cleanContent
            val finalCleanContent =
                    if (validWebUrl) "$newString<br><a href=\"${encodeText(rssItem.getLink())}\">${encodeText(getString(R.string.view_in_browser))}</a><br>"
                    else newString
            webView.loadData(finalCleanContent, "text/html", "UTF-8")
        }
    }
}
