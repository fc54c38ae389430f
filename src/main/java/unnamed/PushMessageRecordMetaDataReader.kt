/*
 * Function object that builds PushMessageRecordMetaData from a reader through its fromResponse
 * method.
 */
package unnamed

import app.loan.fragment.PushMessageRecordMetaData
import e4.a.a.h.v.o

object PushMessageRecordMetaDataReader : (o) -> PushMessageRecordMetaData {
    override fun invoke(reader: o): PushMessageRecordMetaData = PushMessageRecordMetaData.fromResponse(reader)
}
