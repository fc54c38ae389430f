/*
 * Creates SessionChanges objects, which need no dependencies. getInstance hands out one shared
 * factory, yet each get still returns a new SessionChanges.
 */
package com.ralmetia.auth.utils;

import javax.inject.Provider;

public final class QuestionnaireFactory implements Provider<SessionChanges> {

    public static QuestionnaireFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static SessionChanges newInstance() {
        return new SessionChanges();
    }

    @Override
    public SessionChanges get() {
        return newInstance();
    }

    /**
     * The holder class defers creating INSTANCE until getInstance first reads it, and class
     * initialization makes that creation happen only once.
     */
    private static final class InstanceHolder {
        private static final QuestionnaireFactory INSTANCE = new QuestionnaireFactory();
    }
}
