package com.ralmetia.share.controllers

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ralmetia.loans.client.AppResources.R

class UnifiedShareFlowSettingsFragmentDirections private constructor() {
  /**
   * The argument keys must match those read in ContactInfoSelectFragmentArgs.fromBundle, or the
   * target falls back to its defaults.
   */
  private data class ActionUnifiedShareFlowMainFragmentToUnifiedShareFlowContactInfoSelectFragment(
    val showCurrentPhone: Boolean = true,
    val showCurrentEmail: Boolean = true
  ) : NavDirections {
    override fun getActionId(): Int =
        R.id.action_unifiedShareFlowMainFragment_to_unifiedShareFlowContactInfoSelectFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // Both flags are always written, even at their defaults, so the receiver never needs its
      // fallback for arguments built here.
      result.putBoolean("showCurrentPhone", this.showCurrentPhone)
      result.putBoolean("showCurrentEmail", this.showCurrentEmail)
      return result
    }
  }

  companion object {
    /**
     * With no arguments the target shows both the current phone and email.
     */
    fun actionToContactInfo(showCurrentPhone: Boolean = true,
        showCurrentEmail: Boolean = true): NavDirections =
        ActionUnifiedShareFlowMainFragmentToUnifiedShareFlowContactInfoSelectFragment(showCurrentPhone,
        showCurrentEmail)

    /**
     * The same action under the name the main screen uses: a search made in the email field
     * leaves the current phone out, one made in the phone field the current email.
     */
    fun actionUnifiedShareFlowSettingsFragment(isPhoneNumberSelected: Boolean = true,
        isEmailSelected: Boolean = true): NavDirections = actionToContactInfo(isPhoneNumberSelected, isEmailSelected)
  }
}
