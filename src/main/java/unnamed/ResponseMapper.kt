/*
 * Builds the mutation's Data from a reader; it is open so c() can return an anonymous subclass.
 */
package unnamed

import e4.a.a.h.v.m
import e4.a.a.h.v.o
import unnamed.MarkPushMessageRecordsAsReadMutation.Data

open class ResponseMapper : m<Data> {
    override fun a(responseReader: o): Data = Data.fromResponse(responseReader)
}
