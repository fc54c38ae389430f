/*
 * Assigns a ValidatorRegistry to validationManager of a BaseFormActivity and replaces any earlier
 * value.
 */
package com.ralmetia.forms.controllers;

public final class FormControllerInjector {
    public static void setFormController(BaseFormActivity baseFormActivity,
                                         ValidatorRegistry validationManager) {
        baseFormActivity.validationManager = validationManager;
    }
}
