/*
 * Shows the education menu screen: a fixed list of entries for articles, news and the glossary,
 * plus a button that opens the loan officer info screen. The navigation chrome depends on the
 * current profile and on user permissions, so it is set up inside the profile subscription. The
 * menu entries are built and added right away, without waiting for the profile.
 */
package com.ralmetia.learn.controllers

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.addButtonLines
import com.ralmetia.ui.util.gone
import com.ralmetia.ui.util.initComplianceFooter
import com.ralmetia.ui.util.initSideNav
import com.ralmetia.ui.util.setBottomNavSelection
import com.ralmetia.ui.util.visible
import com.ralmetia.contact.share.ProfileRepository
import com.ralmetia.contacts.controllers.LoInfoActivity
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.views.SNBottomNav
import com.ralmetia.links.IntentButton
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.ImageLoader
import com.ralmetia.rss.controllers.ArticlesActivity
import com.ralmetia.rss.controllers.NewsActivity
import javax.inject.Inject

class EducationActivity : BaseActivity() {

    @Inject lateinit var profileProvider: ProfileRepository

    @Inject lateinit var picassoUtils: ImageLoader

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        setContentView(R.layout.education)

        findViewById<ImageButton>(ViewIds.loInfoButton).setOnClickListener {
            this.startActivity(Intent(this, LoInfoActivity::class.java))
        }

        // The subscription is handed to addDisposable. Views are looked up inside the callback, so
        // setContentView must run before this point.
        addDisposable(
                profileProvider.loadCurrentProfile(false).subscribe { profile ->
                    // set the disclaimer text
                    findViewById<TextView>(ViewIds.educationDisclaimer).text = profile.educationDisclaimerFormatted
                    // set up nav
                    initComplianceFooter(this, profile, picassoUtils, logUtils)
                    // without the side nav, hide the logo, links and bottom nav
                    if (!(userPermissions.isNavEnabled() && !userPermissions.hasFeature("chatEnabled"))) {
                        // Reached when nav is disabled or chatEnabled is present; nav enabled
                        // together with chat enabled still lands here, and only nav enabled
                        // without chat reaches the else branch.
                        navigator
                                .withBackButton()
                                .withTitle(R.string.education)
                                .build()
                        findViewById<ImageButton>(ViewIds.shareButton).visible()
                        findViewById<ImageView>(ViewIds.logoImage).gone()
                        findViewById<LinearLayout>(ViewIds.linksLayout).gone()
                        findViewById<SNBottomNav>(ViewIds.bottomNav).gone()
                    } else {
                        // Side-nav mode: marks the rss button as the selected bottom-nav entry,
                        // builds a title-only toolbar with no back button, and attaches the side
                        // nav for the profile.
                        setBottomNavSelection(this, R.id.rssBtn, R.id.rssBtnTxt)
                        navigator
                                .withTitle(R.string.education)
                                .build()
                        initSideNav(this, profile)
                    }
                }
        )

        // add buttons to education menu
        val layout = findViewById<LinearLayout>(ViewIds.educationButtonList)

        // The menu does not use the profile, so it is filled synchronously, possibly before the
        // profile callback has run.
        addButtonLines(layout, buildEducationMenu())

        // Logged in every onCreate, so a recreated activity logs the event again.
        logUtils.logEvent("LEARN_education_menu")
    }

    override fun onResume() {
        super.onResume()
        // Applied again on resume, so returning from an opened entry also fades in.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
    }

    // build the educational content list
    private fun buildEducationMenu(): List<IntentButton> {
        // Entries are added in the order articles, news, glossary, and addButtonLines receives
        // them in that order.
        val list = ArrayList<IntentButton>()

        // articles
        val articles = IntentButton(this)
        articles.label = getString(R.string.articles_title)
        articles.description = getString(R.string.articles_description)
        articles.intent = Intent(this, ArticlesActivity::class.java)
        list.add(articles)

        // rss news
        val news = IntentButton(this)
        news.label = getString(R.string.news_title)
        news.description = getString(R.string.news_description)
        news.intent = Intent(this, NewsActivity::class.java)
        list.add(news)

        // glossary
        val gloss = IntentButton(this)
        gloss.label = getString(R.string.glossary)
        gloss.description = getString(R.string.glossary_description)
        gloss.intent = Intent(this, GlossaryActivity::class.java)
        list.add(gloss)

        return list
    }

}

// A menu entry's label, description and intent, through IntentButton's accessors.
private var IntentButton.label: String?
    get() = getLabel()
    set(value) = setLabel(value)

/**
 * Each property maps straight to the getter and setter of the same name, and nulls pass through
 * unchanged.
 */
private var IntentButton.description: String?
    get() = getDescription()
    set(value) = setDescription(value)

private var IntentButton.intent: Intent?
    get() = getIntent()
    set(value) = setIntent(value)
