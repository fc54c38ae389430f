package com.ralmetia.forms.controllers

class ValidatorRegistry {

    /**
     * Holds at most one validator per section id; adding again for the same id replaces the
     * previous one.
     */
    private val validators = mutableMapOf<Int,() -> Boolean>()

    fun removeValidator(sectionId: Int) {
        validators.remove(sectionId)
        n4.a.a.a("REMOVED $sectionId")
    }

    fun hasNoValidators(): Boolean {
       return validators.isEmpty()
    }

    fun addValidator(sectionId: Int, validator: () -> Boolean) {
        validators[sectionId] = validator
        n4.a.a.a("ADDED $sectionId")
    }

    /**
     * A section with no registered validator counts as invalid.
     */
    fun validate(sectionId: Int) = validators[sectionId]?.invoke() ?: false

}
