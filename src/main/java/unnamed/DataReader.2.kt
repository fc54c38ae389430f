/*
 * Function object that turns a reader into MarkPushMessageRecordsAsRead by calling its
 * fromResponse.
 */
package unnamed

import e4.a.a.h.v.o
import unnamed.MarkPushMessageRecordsAsReadMutation.MarkPushMessageRecordsAsRead

object DataReader : (o) -> MarkPushMessageRecordsAsRead {
    override fun invoke(reader: o): MarkPushMessageRecordsAsRead = MarkPushMessageRecordsAsRead.fromResponse(reader)
}
