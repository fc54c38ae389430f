/*
 * Wraps InAppFeedbackLinksQuery.Data.map as the parser object returned by
 * InAppFeedbackLinksQuery.c().
 */
package unnamed

import e4.a.a.h.v.o

class InAppFeedbackLinksResponseParser : e4.a.a.h.v.m<InAppFeedbackLinksQuery.Data> {
    override fun a(responseReader: o): InAppFeedbackLinksQuery.Data = InAppFeedbackLinksQuery.Data.map(responseReader)
}
