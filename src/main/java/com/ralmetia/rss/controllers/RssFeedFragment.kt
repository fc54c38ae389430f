/*
 * Shows the list for one feed type, driven by the activity-scoped RssViewModel. Items, errors and
 * loading state are observed per type and rendered into a RecyclerView, an empty message and a
 * loading card. newInstance stores the type in the arguments, and onCreateView reads it before
 * onViewCreated uses it. A tapped item opens in a custom tab when it has no meaningful content but
 * has a link; otherwise it opens in the detail screen.
 */
package com.ralmetia.rss.controllers

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.core.controllers.BaseFragment
import com.ralmetia.feed.model.FeedType
import com.ralmetia.feed.model.RssItem
import com.ralmetia.injection.UiInjector
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.ImageLoader
import com.ralmetia.ui.util.LiveDataUtils
import com.ralmetia.ui.util.getAppVersion
import com.ralmetia.ui.util.isMeaningful
import com.ralmetia.ui.util.isTestMode
import com.ralmetia.ui.util.launchCustomTab
import com.ralmetia.ui.util.showError
import com.ralmetia.ui.util.showShortToast
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import com.ralmetia.feed.model.getContent
import com.ralmetia.feed.model.getValidLink
import com.ralmetia.ui.util.toObservable

class RssFeedFragment : BaseFragment() {

    companion object Factory {
        /**
         * Stores the type by its enum name so it survives fragment recreation; onCreateView maps
         * it back with valueOf.
         */
        fun newInstance(type: FeedType): RssFeedFragment {
            val rssFragment = RssFeedFragment()
            val bundle = Bundle()
            bundle.putString("FEED_TYPE", type.name)
            rssFragment.arguments = bundle
            return rssFragment
        }
    }

    private lateinit var feedType: FeedType
    @Inject lateinit var picassoUtils: ImageLoader
    /**
     * Scoped to the activity, so it outlives view recreation, and any fragment of the same
     * activity that asks this way gets the same instance.
     */
    private val viewModel: RssViewModel by activityViewModels()
    /**
     * Set in onViewCreated and subscribed again on every item tap; its Boolean is passed to
     * launchCustomTab as canConnect.
     */
    private lateinit var customTabService: Single<Boolean>

    override fun inject(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        feedType = FeedType.valueOf(arguments?.getString("FEED_TYPE") ?: "")
        return inflater.inflate(R.layout.rss_feed_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        customTabService = observeConnectionStatus()

        val ctx = requireContext()

        val rssAdapter = RssAdapter(ctx, picassoUtils)
        addDisposable(rssAdapter.getClickStream().subscribe { rssItem -> openItem(rssItem) })

        // Orientation 1 is the vertical orientation of LinearLayoutManager.
        requireView().findViewById<RecyclerView>(ViewIds.RSSLIST).layoutManager = LinearLayoutManager(context).apply { setOrientation(1) }
        requireView().findViewById<RecyclerView>(ViewIds.RSSLIST).adapter = rssAdapter

        requireView().findViewById<SwipeRefreshLayout>(ViewIds.SWIPE_REFRESH).setOnRefreshListener { onRefresh() }

        // Each emission re-renders the list. Observing with viewLifecycleOwner stops updates once
        // the view is destroyed.
        viewModel.getItems(feedType).observe(viewLifecycleOwner) { rssList -> showItems(rssList) }

        viewModel.getErrors(feedType).observe(viewLifecycleOwner) { error -> showError(error) }

        // distinctUntilChanged drops a first loading value of false because it repeats the seed.
        // throttleWithTimeout emits a value only after 500 ms without a newer one, so a load that
        // starts and ends within 500 ms never shows the card.
        addDisposable(LiveDataUtils
                .toObservable(viewModel.getLoading(feedType), viewLifecycleOwner)
                .startWith(false)
                .distinctUntilChanged()
                .throttleWithTimeout(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { weShouldStartLoading -> toggleCardVisibility(weShouldStartLoading) })
    }

    /**
     * Stops the pull spinner, then shows the error only while a context is attached.
     */
    private fun showError(error: Throwable) {
        // Remove loading spinner
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.SWIPE_REFRESH).setRefreshing(false)

        context?.let {
            it.showError(logUtils, error)
        }
    }

    /**
     * A pull requests refresh(feedType, true) only in test mode. Otherwise the spinner stops at
     * once and a toast shows the app version.
     */
    private fun onRefresh() {
        context?.let {
            if (isTestMode(it)) {
                viewModel.refresh(feedType, true)
            } else {
                requireView().findViewById<SwipeRefreshLayout>(ViewIds.SWIPE_REFRESH).setRefreshing(false)
                showShortToast(it, getAppVersion(it))
            }
        }
    }

    /**
     * Every call stops the pull spinner. True starts the host activity's timer and shows the
     * loading card; false hides the card and stops the timer. Any exception, including a failed
     * cast of the host, is caught and printed.
     */
    private fun toggleCardVisibility(weShouldStartLoading: Boolean) {
        try {
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.SWIPE_REFRESH).setRefreshing(false)
            if (weShouldStartLoading) {
                (this@RssFeedFragment.activity as AbstractRssActivity).getTracker().start()
                requireView().findViewById<CardView>(ViewIds.LOADING_CARD).setVisibility(View.VISIBLE)
            } else {
                requireView().findViewById<CardView>(ViewIds.LOADING_CARD).setVisibility(View.GONE)
                (this@RssFeedFragment.activity as AbstractRssActivity).getTracker().stop()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun openDetail(rssItem: RssItem) {
        context?.let {
            val detailIntent = Intent(it, RssDetailActivity::class.java)
            detailIntent.putExtra("RSS_ITEM", rssItem)
            startActivity(detailIntent)
        }
    }

    /**
     * An item whose content is not meaningful and whose link is non-null waits for the connection
     * Single, then opens in a custom tab; every other item goes to the detail screen. An error
     * from the Single is only printed.
     */
    private fun openItem(rssItem: RssItem) {
        activity?.let { activity ->
            val link: String? = rssItem.getValidLink()
            if (isMeaningful(rssItem.getContent()).not() && link != null) {
                customTabService.subscribe(
                    { canConnect -> openCustomTab(activity, link, rssItem, canConnect) },
                    Throwable::printStackTrace
                )
            } else {
                openDetail(rssItem)
            }
        }
    }

    /**
     * If launching the tab throws, the item opens in the in-app detail screen instead.
     */
    private fun openCustomTab(activity: FragmentActivity, link: String, rssItem: RssItem, canConnect: Boolean) =
        try {
            activity.launchCustomTab(link, null, canConnect)
        } catch (e: Exception) {
            openDetail(rssItem)
        }

    /**
     * Timed on the host's tracker. For a null or empty list, a non-forced refresh is requested
     * while viewModel.isRequested() is false, and the empty message shows once it is true. The
     * adapter receives the list either way, so a null list clears it.
     */
    private fun showItems(items: List<RssItem>?) {
        (activity as AbstractRssActivity).getTracker().start()
        if (requireView().findViewById<SwipeRefreshLayout>(ViewIds.SWIPE_REFRESH).isRefreshing) {
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.SWIPE_REFRESH).setRefreshing(false)
        }
        if (items.isNullOrEmpty()) {
            if (viewModel.isRequested()) {
                requireView().findViewById<TextView>(ViewIds.EMPTY_RSS_MESSAGE).setVisibility(View.VISIBLE)
            } else {
                viewModel.refresh(feedType, false)
            }
        } else {
            requireView().findViewById<TextView>(ViewIds.EMPTY_RSS_MESSAGE).setVisibility(View.GONE)
        }
        val adapter = requireView().findViewById<RecyclerView>(ViewIds.RSSLIST).adapter
        if (adapter is RssAdapter) adapter.setItems(items)
        (activity as AbstractRssActivity).getTracker().stop()
    }

}

/** The LiveData's values as a stream, for as long as the owner lives (LiveData.toObservable). */
private fun <T> LiveDataUtils.toObservable(liveData: androidx.lifecycle.LiveData<T>, owner: androidx.lifecycle.LifecycleOwner): io.reactivex.Observable<T> =
    liveData.toObservable(owner)
