/*
 * Supplies ValidatorRegistry objects from one lazily created factory instance, while each get() or
 * createFormController() call returns a new registry.
 */
package com.ralmetia.forms.controllers;

import javax.inject.Provider;

public final class ScreenFactory implements Provider<ValidatorRegistry> {

    /**
     * The holder class is initialized on the first getInstance() call, and JVM class
     * initialization runs once, so every caller sees the same INSTANCE.
     */
    private static final class SingletonHolder {
        private static final ScreenFactory INSTANCE = new ScreenFactory();
    }

    public static ScreenFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static ValidatorRegistry createFormController() {
        return new ValidatorRegistry();
    }

    @Override
    public ValidatorRegistry get() {
        return createFormController();
    }
}
