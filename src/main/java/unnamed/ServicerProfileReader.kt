/*
 * Builds the servicer_profile object by delegating to PartnersQuery.ServicerProfile.map with the
 * reader.
 */
package unnamed

object ServicerProfileReader : (e4.a.a.h.v.o) -> PartnersQuery.ServicerProfile {
  override fun invoke(reader: e4.a.a.h.v.o): PartnersQuery.ServicerProfile {
    return PartnersQuery.ServicerProfile.map(reader)
  }
}
