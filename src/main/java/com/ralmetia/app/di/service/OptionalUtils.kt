/*
 * Wraps any receiver, null included, in an Optional of its type.
 */
package com.ralmetia.app.di.service

fun <T> T.toOptional() = Optional<T>(this)
