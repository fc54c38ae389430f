/*
 * Streams an RSS-style XML document with a pull parser and turns each item element into a value
 * chosen by the caller. Tag names are lowercased before matching, and fields are collected into a
 * mutable ParsedItem only while inside an item. When the item closes, the entry goes to the
 * converter. If no thumbnail has been seen, the first img src in the description or content HTML
 * becomes the image.
 */
package com.ralmetia.feed.network

import com.ralmetia.ui.util.parseDate
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory
import java.io.IOException
import java.io.Reader
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

class FeedParser {
    /**
     * Filled tag by tag; a later tag with the same name overwrites the earlier value.
     */
    class ParsedItem {
        var title: String? = null
        var link: String? = null
        var author: String? = null
        var category: String? = null
        var image: String? = null
        var description: String? = null
        var content: String? = null
        var date: Date? = null
    }

    /**
     * Finds the first img tag, then the first double-quoted src value inside it, and returns null
     * if either is missing. Example: <p><img class="a" src="x.jpg"></p> gives x.jpg.
     */
    private fun extractImageUrl(s: String): String? {
        val imgUrlPattern = Pattern.compile("(<img .*?>)")
        val m = imgUrlPattern.matcher(s)

        if (!m.find()) {
            return null
        }

        val tagPattern = m.group(1)
        val srcPattern = Pattern.compile("src\\s*=\\s*\"(.+?)\"")
        val m2 = srcPattern.matcher(tagPattern ?: "")

        if (!m2.find()) {
            return null
        }

        return m2.group(1)
    }

    @Throws(XmlPullParserException::class, IOException::class)
    fun <T: Any> parseFeed(
        reader: Reader,
        converter: (item: ParsedItem) -> T
    ): List<T> {
        var entry = ParsedItem()
        val posts = mutableListOf<T>()
        val factory = XmlPullParserFactory.newInstance()
        // With namespaces off, prefixed names such as media:thumbnail arrive whole, which is what
        // the cases below match.
        factory.isNamespaceAware = false
        val parser = factory.newPullParser()
        parser.setInput(reader)
        var eventType = parser.eventType
        var isInsideItem = false
        // Channel link taken from outside any item and used as the prefix for relative item links.
        // It stays empty if no channel link comes first.
        var mainLink = ""

        while (eventType != XmlPullParser.END_DOCUMENT) {
            when (eventType) {
                XmlPullParser.START_TAG -> {
                    when (parser.name.lowercase(Locale.getDefault())) {
                        "item" -> isInsideItem = true
                        "link" -> {
                            if (isInsideItem) {
                                // Relative item links are resolved against the channel link
                                var newLink = parser.nextText()

                                if (newLink.startsWith("/")) {
                                    newLink = mainLink + newLink
                                }

                                entry.link = newLink
                            } else {
                                mainLink = parser.nextText()
                            }
                        }
                        "title" -> if (isInsideItem) entry.title = parser.nextText()
                        "media:thumbnail" -> if (isInsideItem) entry.image = parser.getAttributeValue(null, "url")
                        "category" -> if (isInsideItem) entry.category = parser.nextText()
                        "pubdate" -> if (isInsideItem) entry.date = parseDate(parser.nextText())
                        "dc:creator" -> if (isInsideItem) entry.author = parser.nextText()
                        "description" -> {
                            if (isInsideItem) {
                                val descriptionText = parser.nextText()

                                // An image already set by an earlier tag in this item is kept.
                                if (entry.image == null) {
                                    entry.image = extractImageUrl(descriptionText)
                                }

                                entry.description = descriptionText
                            }
                        }
                        "content:encoded" -> {
                            if (isInsideItem) {
                                val contentText = parser.nextText()

                                if (entry.image == null) {
                                    entry.image = extractImageUrl(contentText)
                                }

                                entry.content = contentText
                            }
                        }
                    }
                }

                // Resetting the entry and the flag here keeps one item's fields from leaking into
                // the next.
                XmlPullParser.END_TAG -> if (parser.name.lowercase(Locale.getDefault()) == "item") {
                    posts.add(converter(entry))
                    entry = ParsedItem()
                    isInsideItem = false
                }
            }
            // nextText leaves the parser on the element's END_TAG, so next() resumes after that
            // element.
            eventType = parser.next()
        }

        return posts
    }
}
