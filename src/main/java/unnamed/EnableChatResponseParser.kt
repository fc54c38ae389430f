/*
 * Adapts EnableChatMutation.Data.map to the parser type that EnableChatMutation.c() returns.
 */
package unnamed

import e4.a.a.h.v.o

class EnableChatResponseParser : e4.a.a.h.v.m<EnableChatMutation.Data> {
    override fun a(responseReader: o): EnableChatMutation.Data = EnableChatMutation.Data.map(responseReader)
}
