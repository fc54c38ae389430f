/*
 * Fills an RssViewModel's two data fields, each through its own setter: the RssCache goes into
 * rssCache and the RssPuller into rssPuller.
 */
package com.ralmetia.rss.controllers;

import com.ralmetia.rss.data.RssCache;
import com.ralmetia.rss.data.RssPuller;

public final class RssPresenterInjector {
  public static void setRssRepository(RssViewModel instance, RssCache rssRepository) {
    instance.rssCache = rssRepository;
  }

  public static void setRssFeedProvider(RssViewModel instance, RssPuller rssFeedProvider) {
    instance.rssPuller = rssFeedProvider;
  }
}
