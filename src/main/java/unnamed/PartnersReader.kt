/*
 * Builds the partners object by delegating to PartnersQuery.Partners.map.
 */
package unnamed

object PartnersReader : (e4.a.a.h.v.o) -> PartnersQuery.Partners {
  override fun invoke(reader: e4.a.a.h.v.o): PartnersQuery.Partners {
    return PartnersQuery.Partners.map(reader)
  }
}
