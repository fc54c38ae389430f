/*
 * Lets Retrofit turn a response body into a NewsFeed or ArticlesFeed by looking up the declared
 * return type in a fixed map of converters. Both converters parse the XML with toFeedItems and
 * differ only in the FeedType stamped onto each item. For any other type the factory returns null,
 * so Retrofit moves on to its next converter factory.
 */
package com.ralmetia.feed.network

import com.ralmetia.feed.model.ArticlesFeed
import com.ralmetia.feed.model.Feed
import com.ralmetia.feed.model.FeedType
import com.ralmetia.feed.model.NewsFeed
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Picks the feed converter by the requested response type.
 */
class FeedConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): Converter<ResponseBody, out Feed>? = if (type is ParameterizedType) {
        // For a generic type such as Foo<Bar>, the lookup uses the raw class Foo.
        converters[type.rawType]
    } else {
        converters[type]
    }

    class NewsFeedConverter : Converter<ResponseBody, NewsFeed> {
        override fun convert(value: ResponseBody): NewsFeed {
            return NewsFeed(value.toFeedItems(type = FeedType.NEWS))
        }
    }

    class ArticlesFeedConverter : Converter<ResponseBody, ArticlesFeed> {
        override fun convert(value: ResponseBody): ArticlesFeed {
            return ArticlesFeed(items = value.toFeedItems(type = FeedType.ARTICLE))
        }
    }

    companion object {
        private val converters = mapOf<Class<out Feed>, Converter<ResponseBody, out Feed>>(
            NewsFeed::class.java to NewsFeedConverter(),
            ArticlesFeed::class.java to ArticlesFeedConverter(),
        )
    }
}
