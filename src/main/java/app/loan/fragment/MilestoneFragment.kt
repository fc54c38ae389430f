package app.loan.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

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
	 * Writes fields in the same index order invoke() reads them, so a marshalled fragment reads
	 * back into an equal instance.
	 */
	fun marshaller(): ResponseFieldMarshaller {
		return object : ResponseFieldMarshaller {
			override fun marshal(writer: ResponseWriter) {
				writer.writeString(responseFields[0], this@MilestoneFragment.__typename)
				writer.writeInt(responseFields[1], this@MilestoneFragment.stepNumber)
				writer.writeInt(responseFields[2], this@MilestoneFragment.totalSteps)
				writer.writeBoolean(responseFields[3], this@MilestoneFragment.currentStep)
				writer.writeBoolean(responseFields[4], this@MilestoneFragment.complete)
				writer.writeString(responseFields[5], this@MilestoneFragment.title)
				writer.writeString(responseFields[6], this@MilestoneFragment.subtitle)
			}
		}
	}

	companion object {
		/**
		 * Order here is the contract: marshaller() and invoke() both address fields by index, so
		 * inserting or reordering an entry shifts every later read and write.
		 */
		private val responseFields = arrayOf(
			ResponseField.forString(
				"__typename",
				"__typename",
				null,
				false,
				null
			),
			ResponseField.forInt(
				"stepNumber",
				"stepNumber",
				null,
				false,
				null
			),
			ResponseField.forInt(
				"totalSteps",
				"totalSteps",
				null,
				false,
				null
			),
			ResponseField.forBoolean(
				"currentStep",
				"currentStep",
				null,
				false,
				null
			),
			ResponseField.forBoolean(
				"complete",
				"complete",
				null,
				false,
				null
			),
			ResponseField.forString(
				"title",
				"title",
				null,
				false,
				null
			),
			ResponseField.forString(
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
		 * Reads each field at the same index it was declared; every value is non-null in the
		 * schema, so `!!` throws if the response lacks one instead of building a partial
		 * milestone.
		 */
		fun invoke(reader: ResponseReader): MilestoneFragment {
			return MilestoneFragment(
				__typename = reader.readString(responseFields[0])!!,
				stepNumber = reader.readInt(responseFields[1])!!,
				totalSteps = reader.readInt(responseFields[2])!!,
				currentStep = reader.readBoolean(responseFields[3])!!,
				complete = reader.readBoolean(responseFields[4])!!,
				title = reader.readString(responseFields[5])!!,
				subtitle = reader.readString(responseFields[6])!!
			)
		}
	}
}
