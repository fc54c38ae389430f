package com.ralmetia.cache.dao;

import i4.a.a;

/**
 * Provider of ContactsRepository wrapping one ContactsDao. Each get() creates a new repository.
 */
public final class FormStateFactory implements a<ContactsRepository> {
    private final a<ContactsDao> stateProvider;

    public FormStateFactory(a<ContactsDao> stateProvider) {
        this.stateProvider = stateProvider;
    }

    public static FormStateFactory create(a<ContactsDao> stateProvider) {
        return new FormStateFactory(stateProvider);
    }

    /**
     * Direct constructor call, so no null check is made on contactsDao.
     */
    public static ContactsRepository createFormState(ContactsDao contactsDao) {
        return new ContactsRepository(contactsDao);
    }

    @Override
    public ContactsRepository get() {
        // The DAO provider is resolved again on every call.
        return createFormState(this.stateProvider.get());
    }
}
