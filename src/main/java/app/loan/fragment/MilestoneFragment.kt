/*
 * Holds the seven fields of the GraphQL Milestone fragment and moves them between a response and
 * this class. The companion's responseFields array has one entry per field, indexed 0 to 6 in
 * constructor order. invoke reads each field by its entry, and the object that marshaller returns
 * passes each property to the writer with the same entry, so both methods must stay aligned with
 * the array. map wraps an Apollo ResponseReader and then calls invoke.
 */
package app.loan.fragment

import e4.a.a.h.r
import e4.a.a.h.v.n
import e4.a.a.h.v.o
import e4.a.a.h.v.p

data class MilestoneFragment(
	val __typename: String,
	val stepNumber: Int,
	val totalSteps: Int,
	val currentStep: Boolean,
	val complete: Boolean,
	val title: String,
	val subtitle: String
) {
	/**
	 * Each index must match the index used for the same field in invoke, or a value is paired with
	 * another field's entry.
	 */
	fun marshaller(): n {
		return object : n {
			override fun a(writer: p) {
				writer.f(responseFields[0], this@MilestoneFragment.__typename)
				writer.a(responseFields[1], this@MilestoneFragment.stepNumber)
				writer.a(responseFields[2], this@MilestoneFragment.totalSteps)
				writer.e(responseFields[3], this@MilestoneFragment.currentStep)
				writer.e(responseFields[4], this@MilestoneFragment.complete)
				writer.f(responseFields[5], this@MilestoneFragment.title)
				writer.f(responseFields[6], this@MilestoneFragment.subtitle)
			}
		}
	}

	companion object {
		/** Entry points under the names its callers use */
		fun map(reader: com.apollographql.apollo.api.internal.ResponseReader): MilestoneFragment = invoke(e4.a.a.h.v.o.wrap(reader))

		/**
		 * The builder used for each entry follows the property's type: i for the String fields, f
		 * for the Int fields and a for the Boolean fields.
		 */
		private val responseFields = arrayOf(
			r.a.i(
				"__typename",
				"__typename",
				null,
				false,
				null
			),
			r.a.f(
				"stepNumber",
				"stepNumber",
				null,
				false,
				null
			),
			r.a.f(
				"totalSteps",
				"totalSteps",
				null,
				false,
				null
			),
			r.a.a(
				"currentStep",
				"currentStep",
				null,
				false,
				null
			),
			r.a.a(
				"complete",
				"complete",
				null,
				false,
				null
			),
			r.a.i(
				"title",
				"title",
				null,
				false,
				null
			),
			r.a.i(
				"subtitle",
				"subtitle",
				null,
				false,
				null
			)
		)

		// GraphQL source of this fragment
		private val FRAGMENT_DEFINITION: String =
			"fragment MilestoneFragment on Milestone {\n  __typename\n  stepNumber\n  totalSteps\n  currentStep\n  complete\n  title\n  subtitle\n}"

		/**
		 * Every read is forced with !!, so a null for any field throws NullPointerException and no
		 * object is built.
		 */
		fun invoke(reader: o): MilestoneFragment {
			return MilestoneFragment(
				__typename = reader.j(responseFields[0])!!,
				stepNumber = reader.e(responseFields[1])!!,
				totalSteps = reader.e(responseFields[2])!!,
				currentStep = reader.h(responseFields[3])!!,
				complete = reader.h(responseFields[4])!!,
				title = reader.j(responseFields[5])!!,
				subtitle = reader.j(responseFields[6])!!
			)
		}
	}
}
