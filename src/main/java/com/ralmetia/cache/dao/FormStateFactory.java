/*
 * Builds a ContactsRepository from a ContactsDao. get() resolves the DAO provider and passes the
 * result to createFormState, which calls the constructor, so each call returns a new repository.
 */
package com.ralmetia.cache.dao;

import javax.inject.Provider;

public final class FormStateFactory implements Provider<ContactsRepository> {
    private final Provider<ContactsDao> stateProvider;

    public FormStateFactory(Provider<ContactsDao> stateProvider) {
        this.stateProvider = stateProvider;
    }

    public static FormStateFactory create(Provider<ContactsDao> stateProvider) {
        return new FormStateFactory(stateProvider);
    }

    /**
     * Can be called directly when a ContactsDao is already available.
     */
    public static ContactsRepository createFormState(ContactsDao contactsDao) {
        return new ContactsRepository(contactsDao);
    }

    @Override
    public ContactsRepository get() {
        return createFormState(this.stateProvider.get());
    }
}
