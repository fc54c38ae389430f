/*
 * Reuses ChatActivity unchanged as a separately declared activity class.
 */
package com.ralmetia.chat.controllers

class ChatActivityStandalone : ChatActivity()
