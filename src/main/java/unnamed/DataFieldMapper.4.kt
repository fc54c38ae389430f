/*
 * Maps a response by handing its reader straight to ProspectsQuery.Data.map.
 */
package unnamed

import e4.a.a.h.v.m
import e4.a.a.h.v.o

class DataFieldMapper : m<ProspectsQuery.Data> {
  override fun a(responseReader: o): ProspectsQuery.Data = ProspectsQuery.Data.map(responseReader)
}
