/*
 * Maps a response reader to query Data through Data.map.
 */
package unnamed

import e4.a.a.h.v.m
import e4.a.a.h.v.o
import unnamed.PushMessageRecordMetaDataQuery.Data

class ResponseMapper : m<Data> {
  override fun a(responseReader: o): Data = Data.map(responseReader)
}
