/*
 * Stores an ImageLoader in an RssFeedFragment's picassoUtils field, overwriting any previous
 * value.
 */
package com.ralmetia.rss.controllers;

import com.ralmetia.loans.client.store.ImageLoader;

public final class RssControllerInjector {
  public static void setCartService(RssFeedFragment instance, ImageLoader cartService) {
    instance.picassoUtils = cartService;
  }
}
