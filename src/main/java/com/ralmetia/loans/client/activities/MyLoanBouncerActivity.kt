/*
 * Opens the screen that LandingRouteResolver picks, with a forced loan reload requested and
 * CLOSE_ACTIVITY set to whether the user is a partner or servicer. It then finishes itself, so it
 * does not stay in the back stack.
 */
package com.ralmetia.loans.client.activities

import android.content.Intent
import android.os.Bundle
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.injection.UiInjector
import com.ralmetia.loans.client.store.LandingRouteResolver
import javax.inject.Inject

class MyLoanBouncerActivity : BaseActivity() {
    @Inject lateinit var myLoanActivityResolver: LandingRouteResolver

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = Intent(this, myLoanActivityResolver.resolve())
        intent.putExtra("force_loan_reload", true)
        intent.putExtra("CLOSE_ACTIVITY", userPermissions.isPartnerOrServicer())
        startActivity(intent)
        finish()
    }
}
