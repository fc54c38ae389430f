/*
 * Shows a gateway screen that hosts the status fragment chosen by the LAYOUT_TYPE extra, with the
 * bottom navigation's loan entry highlighted. Its dependencies come in through initComponent. Fade
 * transitions run on both create and resume. The close button goes through navigateOnward, which
 * opens LoInfoActivity or LoanListActivity unless FROM_WEB_CALC is set, and then finishes.
 */
package com.ralmetia.loans.client.activities

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.contacts.controllers.LoInfoActivity
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.fragments.LoanStatusFragment as Short1003GatewayFragment
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.setBottomNavSelection
import javax.inject.Inject

class Short1003GatewayActivity : BaseActivity() {
    companion object

    @Inject lateinit var prefs:AppPreferences
    @Inject lateinit var authUtils:PermissionChecker

    /**
     * The safe cast yields null when the extra is missing or is not a StatusType, and that null is
     * passed straight to the fragment's create.
     */
    private val layoutType by lazy {
        intent.getSerializableExtra("LAYOUT_TYPE") as? Short1003GatewayFragment.StatusType
    }

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    private fun navigateOnward(){
        // When launched with FROM_WEB_CALC, no new screen is started and the activity only
        // finishes, so the user lands on whatever screen is below it.
        if (!intent.getBooleanExtra("FROM_WEB_CALC", false)){
            val intent = if (userPermissions.isLoInfoHome()){
                Intent(this, LoInfoActivity::class.java)
            } else {
                Intent(this, LoanListActivity::class.java)
            }

            startActivity(intent)
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition (R.anim.fadein, R.anim.fadeout)
        // finish() does not end onCreate, so the layout and fragment below are still set up before
        // the activity closes.
        if (intent.getBooleanExtra("CLOSE_ACTIVITY", false)){
            finish()
        }

       setContentView(R.layout.short_1003_gateway)
        setBottomNavSelection(this@Short1003GatewayActivity,R.id.myLoanBtn,R.id.myLoanBtnTxt)

        findViewById<ImageButton>(ViewIds.closeButton)
            .setOnClickListener {
                navigateOnward()
            }


        // replace keeps a single fragment in the container, so a fragment restored after
        // recreation is swapped for a freshly created one.
        supportFragmentManager.beginTransaction()
            .replace(R.id.gateway_fragment, Short1003GatewayFragment.create(layoutType, this))
            .commit()
    }
    override fun onResume() {
        super.onResume()
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
    }
}
