/*
 * ActivityGuard decides whether an activity may stay open. Activities in the fixed
 * ALLOWED_ACTIVITIES set always pass. Any other activity passes only when the PermissionChecker
 * reports a logged-in user. Otherwise the guard relaunches RalmeTiaMain in a fresh task and
 * finishes the activity, and callers read the false result as a signal to stop their setup.
 */
package com.ralmetia.auth.utils

import android.app.Activity
import android.content.Intent
import com.ralmetia.auth.controllers.AuthenticationMainActivity
import com.ralmetia.auth.controllers.DynamicLinkActivity
import com.ralmetia.auth.controllers.ExpertChooserActivity
import com.ralmetia.auth.controllers.SSOActivity
import com.ralmetia.auth.controllers.RalmeTiaMain

class ActivityGuard(private val userPermissions: PermissionChecker) {

  // Restarts at the main screen when the activity needs a logged-in user and there is none.
  fun ensureAllowed(activity: Activity): Boolean {
    // Compares exact runtime classes, so a subclass of an allowed activity is not allowed.
    if (!ALLOWED_ACTIVITIES.contains(activity.javaClass) && !userPermissions.isLoggedIn) {
      val intent = Intent(activity, RalmeTiaMain::class.java)
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
      // Together with NEW_TASK this empties the back stack, so Back cannot return to the guarded
      // screen.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      activity.startActivity(intent)
      activity.finish()
      return false
    }
    return true
  }

  companion object {
    private val ALLOWED_ACTIVITIES: Set<Class<*>> = setOf(
      RalmeTiaMain::class.java,
      DynamicLinkActivity::class.java,
      SSOActivity::class.java,
      ExpertChooserActivity::class.java,
      AuthenticationMainActivity::class.java
    )
  }
}
