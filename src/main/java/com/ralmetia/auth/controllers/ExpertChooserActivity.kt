package com.ralmetia.auth.controllers

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.auth.models.Expert
import com.ralmetia.auth.utils.AuthSessionManager
import com.ralmetia.auth.utils.ExpertListRepository
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.injection.UiInjector
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.loans.client.store.ImageLoader
import com.ralmetia.ui.util.getGlobalApp
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import javax.inject.Inject

/**
 * Opened by the sign-in flow when its current step asks the user to pick a loan officer. Lists the
 * officers (a group app's own list, otherwise the ones the search text finds), and hands the chosen
 * officer's code to the sign-in attempt before returning to the sign-in screen.
 */
class ExpertChooserActivity : BaseActivity() {

    @Inject
    lateinit var expertCache: ExpertListRepository

    @Inject
    lateinit var picassoUtils: ImageLoader

    @Inject
    lateinit var dataStore: AppPreferences

    @Inject
    lateinit var sessionUtils: AuthSessionManager

    private val expertAdapter by lazy { ContactListAdapter(this, picassoUtils) }

    private var searchDisposable: Disposable? = null

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.expert_chooser)

        findViewById<RecyclerView>(ViewIds.expertList).apply {
            layoutManager = LinearLayoutManager(this@ExpertChooserActivity)
            adapter = expertAdapter
        }
        addDisposable(expertAdapter.clickEvents.subscribe { chooseExpert(it) })

        findViewById<EditText>(ViewIds.expertSearch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                search(s?.toString().orEmpty())
            }
        })

        search("")
    }

    private fun search(query: String) {
        searchDisposable?.dispose()
        searchDisposable = expertCache.getExperts(query)
            .subscribe(
                { expertList ->
                    expertAdapter.updateExperts(expertList.experts)
                    // A group app's list does not depend on the search text, so it is narrowed here.
                    if (getGlobalApp().config.isGroupApp && query.isNotBlank()) {
                        expertAdapter.filter.filter(query)
                    }
                },
                { reportError(it) },
                { expertAdapter.updateExperts(emptyList()) }
            )
        addDisposable(searchDisposable)
    }

    private fun chooseExpert(expert: Expert) {
        val authAttempt = sessionUtils.getAuthAttemptSubject().value
        if (authAttempt == null) {
            finish()
            return
        }
        authAttempt.setActivationCode(expert.code)
        authAttempt.currentStateDefinition?.firstNonBlankField()?.let { field ->
            authAttempt.values[field.expertChooserKey] = expert.code
        }

        // The sign-in screen opens again once the server has answered with the next step.
        addDisposable(
            sessionUtils.getAuthAttemptSubject()
                .skip(1)
                .firstElement()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    startActivity(Intent(this, AuthenticationMainActivity::class.java))
                    finish()
                }, { reportError(it) })
        )
        sessionUtils.publishRequestParams(authAttempt)
    }
}
