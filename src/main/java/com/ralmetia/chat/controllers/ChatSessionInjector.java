package com.ralmetia.chat.controllers;

import com.ralmetia.loans.client.store.ImageLoader;

/**
 * Static setter that stores an ImageLoader in a ChatSession's picasso field, unchecked.
 */
public final class ChatSessionInjector {


    public static void setStatusProvider(ChatSession instance, ImageLoader value) {
        instance.picasso = value;
    }
}
