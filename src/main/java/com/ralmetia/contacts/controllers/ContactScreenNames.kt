package com.ralmetia.contacts.controllers

/*
 * Names the contact screens call on classes of other parts, each delegating to those classes' own
 * members.
 */

import com.ralmetia.loans.client.store.ImageLoader
import com.squareup.picasso.RequestCreator
import com.ralmetia.ui.util.isMeaningful

/** The name the partner screens use for [ImageLoader.loadUrl]. */
fun ImageLoader.load(url: String?): RequestCreator = loadUrl(url)

/** [ShortcutHelper.addShortcut] as the info screen subscribes to it (a Maybe). */
fun com.ralmetia.loans.client.store.ShortcutHelper.installShortcut(loInfo: com.ralmetia.contacts.LoProfile, preferLegacy: Boolean = false) =
    addShortcut(loInfo, preferLegacy).toMaybe()

/** The status stored without a loan identifier, read as a property. */
val com.ralmetia.loans.client.store.ItemCache.default get() = getDefault()

/** The name the info screens use for [ActivityLauncher.launch]. */
fun com.ralmetia.app.di.service.ActivityLauncher.resolve(context: android.content.Context) = launch(context)

/** The permissions of the signed-in user, under the getter name the partner flow calls. */
fun com.ralmetia.core.controllers.BaseActivity.getUserPermissions() = userPermissions

/** Collects what the Maybe emits (nothing or one item) into a list. */
fun <T : Any> io.reactivex.Maybe<T>.toList(): io.reactivex.Single<List<T>> = toObservable().toList()

/** The GraphQL client, under the name the contact screens use. */
val com.ralmetia.api.ApiServices.queryClient: com.apollographql.apollo.ApolloClient get() = apolloService

/** Searches one contact group for the query. */
fun com.ralmetia.cache.dao.ContactRepository.search(source: com.ralmetia.contact.model.ContactGroup, query: String) =
    searchContacts(source, query)

/** Hands the repository the query the search screen now shows. */
fun com.ralmetia.cache.dao.ContactRepository.updateQuery(query: String) = search(query)

/** The stored paging metadata of one contact type (its total drives the tab count). */
fun com.ralmetia.cache.dao.ContactsMetaStore.getStorefrontContacts(type: com.ralmetia.contacts.ContactType) = getContactsMeta(type)

/** The total the server reported for the list. */
val com.ralmetia.apiconfig.GraphqlMeta.totalCount: Int get() = filteredTotal

/** The activity's toolbar builder (the navigator is the toolbar builder). */
fun com.ralmetia.app.di.service.ToolbarBuilder.toolbar(): com.ralmetia.app.di.service.ToolbarBuilder = this

/** A click on the toolbar's contact avatar. */
fun com.ralmetia.app.di.service.ToolbarBuilder.setClickHandler(handler: (android.view.View) -> Unit) =
    setAvatarListener { handler(it) }

/** Sets the layout; with hideActionBar the screen shows only the status bar above it. */
fun com.ralmetia.core.controllers.BaseActivity.setContentViewWithStatusBar(layoutResId: Int, hideActionBar: Boolean) =
    setContentLayout(layoutResId, hideActionBar)

/**
 * Starts the crop screen for a result to the (AndroidX) fragment, under request code
 * UCrop.REQUEST_CROP (69), as uCrop's own start(context, fragment) does for support fragments.
 */
fun com.yalantis.ucrop.UCrop.start(context: android.content.Context, fragment: androidx.fragment.app.Fragment) =
    fragment.startActivityForResult(getIntent(context), com.yalantis.ucrop.UCrop.REQUEST_CROP)

/** Inflates a section header layout with the list's layout params, without attaching it. */
fun com.ralmetia.ui.util.LayoutInflaterUtil.inflateHeader(parent: android.view.ViewGroup, layoutRes: Int) =
    inflate(parent, layoutRes)

/** Whether the app runs in test mode; false while the fragment has no context. */
fun androidx.fragment.app.Fragment.isTestMode(): Boolean = context?.let { com.ralmetia.ui.util.isTestMode(it) } ?: false

/** A colour resource's value, read through the context's resources. */
fun com.ralmetia.loans.client.store.DrawableUtils.getColor(context: android.content.Context, resId: Int): Int =
    getColor(context.resources, resId)

/** Whether the text has content worth showing (ui.util's isMeaningful, in call form). */
fun String?.isMeaningful(): Boolean = isMeaningful

/**
 * The refreshed contact UI flag ("hasRefreshedContactUI", the one the contact lists check too).
 * The contact detail screen checks it, with no argument, before its toolbar avatar opens the
 * contact sheet.
 */
fun com.ralmetia.auth.utils.PermissionChecker.isFeatureEnabled(): Boolean = isFeatureEnabled("hasRefreshedContactUI")
