/*
 * Builds a PartnersQuery.Data from responseReader by calling PartnersQuery.Data.map.
 */
package unnamed

class DataMapper : e4.a.a.h.v.m<PartnersQuery.Data> {
  override fun a(responseReader: e4.a.a.h.v.o) = PartnersQuery.Data.map(responseReader)
}
