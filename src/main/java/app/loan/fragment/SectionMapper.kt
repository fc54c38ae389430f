package app.loan.fragment

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Delegates to AusFindingsType.Section.invoke, so all parsing rules live there.
 */
object SectionMapper : Function1<ResponseReader, AusFindingsType.Section> {
    override fun invoke(reader: ResponseReader): AusFindingsType.Section = AusFindingsType.Section.invoke(reader = reader)
}
