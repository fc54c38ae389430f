/*
 * Sets two fields of a MessageEntryView by direct assignment: the ImageLoader goes into
 * picassoUtils and the SessionStorage into sessionStorage.
 */
package com.ralmetia.chat.views;

import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.loans.client.store.ImageLoader;

public final class MessageEntryViewInjector {
  public static void injectLoanClient(MessageEntryView instance, ImageLoader picassoUtils) {
    instance.picassoUtils = picassoUtils;
  }

  public static void injectAuthSession(MessageEntryView instance, SessionStorage sessionStorage) {
    instance.sessionStorage = sessionStorage;
  }
}
