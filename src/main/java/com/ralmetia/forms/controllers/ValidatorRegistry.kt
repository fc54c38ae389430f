/*
 * Keeps at most one validation lambda per section id, so adding a validator for an existing id
 * replaces the old one.
 */
package com.ralmetia.forms.controllers

import timber.log.Timber

class ValidatorRegistry {

    private val validators = mutableMapOf<Int,() -> Boolean>()

    fun removeValidator(sectionId: Int) {
        validators.remove(sectionId)
        Timber.d("REMOVED $sectionId")
    }

    fun hasNoValidators(): Boolean {
       return validators.isEmpty()
    }

    fun addValidator(sectionId: Int, validator: () -> Boolean) {
        validators[sectionId] = validator
        Timber.d("ADDED $sectionId")
    }

    /**
     * Runs the section's validator and returns false when none is registered.
     */
    fun validate(sectionId: Int) = validators[sectionId]?.invoke() ?: false

}
