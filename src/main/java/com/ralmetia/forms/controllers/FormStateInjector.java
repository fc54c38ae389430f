/*
 * Sets validationManager on a CustomFormFragment, which is a different class from the
 * CustomFormFragment2 that CustomFormInjector handles.
 */
package com.ralmetia.forms.controllers;

public final class FormStateInjector {
    public static void setFormController(CustomFormFragment customFormFragment,
                                         ValidatorRegistry validationManager) {
        customFormFragment.validationManager = validationManager;
    }
}
