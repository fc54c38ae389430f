/*
 * Holds one dynamic form: its pages grouped into phases, its field definitions and a mutable JSON
 * object of entered values. The companion turns a JSON response into a Form, and its converters
 * plug that parsing and serialization into Retrofit. Callers read and write values by key, and the
 * navigation methods use those same values to skip pages whose condition does not hold. The values
 * can also be mapped into typed pricing search parameters for a GraphQL request. Equality and
 * hashing look only at the values.
 */
package com.ralmetia.customform

import com.apollographql.apollo.api.Input
import graphql.CashOutReason
import graphql.CoverageType
import graphql.DeliveryType
import graphql.LoanProgram
import app.filter.LoanPurpose
import app.filter.MortgageInsurer
import app.filter.OccupancyType
import app.filter.PricingMortechProductSearchParams
import app.filter.PropertyState
import app.filter.PropertyType
import graphql.VaType
import com.ralmetia.converters.jsonObjectRequestConverter
import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.ui.util.asBooleanOrNull
import com.ralmetia.ui.util.optSafeBoolean
import com.ralmetia.ui.util.optSafeDouble
import com.ralmetia.ui.util.optSafeInt
import com.ralmetia.ui.util.optJsonArray
import com.ralmetia.ui.util.optJsonObject
import com.ralmetia.ui.util.optMappedList
import com.ralmetia.ui.util.optSafeString
import com.ralmetia.ui.util.optStringList
import com.ralmetia.ui.util.putValue
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Converter

/**
 * The values object is the only state changed after construction; name, phases, field definitions
 * and formJSON keep what the parser gave them.
 */
class Form
(
	private val name: String = "",
	private val phases: List<List<CustomFormPageDef>> = emptyList(),
	val fieldDefinitions: List<CustomFormFieldDef> = emptyList(),
	private val values: JSONObject = JSONObject(),
	private val formJSON: JSONObject = JSONObject(),
	val error: String = ""
)
{
	val phaseCount = phases.size

	fun findFieldDefinition(defID: String): CustomFormFieldDef?
	{
		// With duplicate keys the last matching definition wins, not the first.
		return fieldDefinitions.lastOrNull()  { it.key == defID }
	}

	fun setString(key: String?, value: String?)
	{
		// A null or blank key is ignored silently, so nothing is stored under an empty name.
		if (!key.isNullOrBlank())
			this.values.putValue(key, value)
	}
	fun getString(key: String): String
	{
		var value = (this.values.optSafeString(key))
		// Only the date-like keys are normalized, e.g. a stored "01/02/1990" under "dob" is
		// returned as "01-02-1990"; other keys keep their slashes.
		if (value.contains("/") && (key == "dob" || key == "year_built"))
			value = value.replace("/", "-")
		// A stored text "null" in any case is returned as an empty string, so comparisons treat it
		// like no value.
		if (value.equals("null", ignoreCase = true))
			value = ""
		return value
	}

	fun setStringArray(key: String, value: Array<String>)
	{
		this.values.putValue(key, value)
	}
	fun getStringArray(key: String): Array<String>
	{
		val array = this.values.optStringList(key)
		return array.toTypedArray()
	}

	fun getInt(key: String): Int
	{
		// -1 is the fallback handed to optSafeInt, so a stored -1 reads the same as an absent
		// value.
		return this.values.optSafeInt(key, -1)
	}

	fun getDouble(key: String): Double
	{
		return this.values.optSafeDouble(key, -1.0)
	}

	fun getBoolean(key: String): Boolean
	{
		return this.values.optSafeBoolean(key, false)
	}

	fun removeValue(key: String?)
	{
		if (!key.isNullOrBlank())
			this.values.remove(key)
	}

	fun validate(validator: FieldRule): Boolean
	{
		return validator.validate(this)
	}

	// Same result as validate; both hand this form to the rule.
	fun isRuleValid(rule: FieldRule): Boolean = validate(rule)

	/** Whether the page is shown for the current values (its condition, if any, holds). */
	fun isPageValid(pageDef: CustomFormPageDef): Boolean = isPageMatch(pageDef)

	companion object {
		// The whole incoming object is kept as formJSON so toFormJson can later return it with
		// current values; "structure" goes to parsePhases and "fields" through
		// CustomFormFieldDef.parser.
		val formParser: (JSONObject) -> Form = {
			Form(
				it.optSafeString("name"),
				parsePhases(it.optJsonArray("structure")),
				it.optMappedList<CustomFormFieldDef>("fields", CustomFormFieldDef.parser),
				it.optJsonObject("values"),
				it,
				it.optSafeString("error")
			)
		}

		val formConverter: Converter<ResponseBody, Form> = jsonObjectResponseConverter(formParser)
		// Requests carry only generateOutputJSON, so the server receives the values and not the
		// structure or field definitions.
		val requestBodyConverter: Converter<*, RequestBody> = jsonObjectRequestConverter(Form::generateOutputJSON)

		/**
		 * Parses the form structure into phases.
		 * @param jArray either an array of phase arrays or a single array of pages
		 * @return List of form phases. If a single array of pages is passed, it becomes 1 phase of the form.
		 * Returns an empty list if parsing fails.
		 */
		private fun parsePhases(jArray: JSONArray): List<List<CustomFormPageDef>> {
			try {
				val finalPhases: MutableList<List<CustomFormPageDef>> = mutableListOf()
				// get(0) throws on an empty structure array; the catch below turns that into an
				// empty phase list.
				val first = jArray.get(0)

				//Single array of pages, embed into a single phase array
				if(first is JSONObject) {
					// For example [{page},{page}] becomes one phase of two pages; if the first
					// element is neither object nor array, the result stays empty.
					finalPhases.add(phasesParser(jArray))
				}
				//Array of phases, all parsed as they come
				else if (first is JSONArray)
					// For example [[{page}],[{page},{page}]] gives two phases of one and two
					// pages; entries that are not arrays are dropped, so phase indices count only
					// the arrays.
					finalPhases.addAll((0 until jArray.length()).mapNotNull { (jArray.get(it) as? JSONArray)?.let ( phasesParser ) })

				return finalPhases

			} catch (e:Exception) {
				e.printStackTrace()
				return emptyList()
			}
		}

		// Entries that are not objects are dropped, so a page index refers to the position in the
		// parsed list, not in the raw JSON.
		private val phasesParser: (JSONArray) -> List<CustomFormPageDef> = {
			(0 until it.length()).mapNotNull { index ->
				(it.get(index) as? JSONObject)?.let(CustomFormPageDef.parser)
			}
		}

		/** The field types whose text editor takes focus when its page becomes current. */
		fun autoFocusTypes(): Set<String> = validTypes

		// Also used by isFormattedField to decide whether a page's first field is a formatted
		// input.
		val validTypes: Set<String> = setOf(
			"currency",
			"email",
			"integer",
			"percentage",
			"phone",
			"zip",
			"ssn",
			"text"
		)

		// Most keys are read only when stored as JSON strings and then parsed; a value stored as a
		// number or an unparsable text becomes null for that parameter. loanAmount is the one
		// plain field and falls back to 0.0. propertyZip is passed through uncast, and
		// deliveryType always calls fromRawValue, using "" when the key is missing.
		fun Form.toMortechSearchParams(): PricingMortechProductSearchParams
		{
			val input = Input.Companion
			return PricingMortechProductSearchParams(
				appraisedValue = input.optional((getValues().opt("appraisedValue") as? String)?.toDoubleOrNull()),
				loanPurpose = input.optional((getValues().opt("loanPurpose") as? String)?.let { LoanPurpose.fromRawValue(it) }),
				cashOutReason = input.optional((getValues().opt("cashOutReason") as? String)?.let { CashOutReason.fromRawValue(it) }),
				propertyType = input.optional((getValues().opt("propertyType") as? String)?.let { PropertyType.fromRawValue(it) }),
				propertyState = input.optional((getValues().opt("propertyState") as? String)?.let { PropertyState.fromRawValue(it) }),
				propertyZip = input.optional(getValues().opt("propertyZip")),
				propertyCounty = input.optional(getValues().opt("propertyCounty") as? String),
				loanAmount = (getValues().opt("loanAmount") as? String)?.toDoubleOrNull() ?: 0.0,
				downPayment = input.optional((getValues().opt("downPayment") as? String)?.toDoubleOrNull()),
				ltv = input.optional((getValues().opt("ltv") as? String)?.toDoubleOrNull()),
				cltv = input.optional((getValues().opt("cltv") as? String)?.toDoubleOrNull()),
				coverageType = input.optional((getValues().opt("coverageType") as? String)?.let { CoverageType.fromRawValue(it) }),
				pmi = input.optional((getValues().opt("pmi") as? String)?.toDoubleOrNull()),
				firstTimeHomeBuyer = input.optional(getValues().opt("firstTimeHomeBuyer").asBooleanOrNull()),
				fico = input.optional((getValues().opt("fico") as? String)?.toIntOrNull()),
				ntc = input.optional(getValues().opt("ntc").asBooleanOrNull()),
				occupancy = input.optional((getValues().opt("occupancy") as? String)?.let { OccupancyType.fromRawValue(it) }),
				targetPrice = input.optional((getValues().opt("targetPrice") as? String)?.toIntOrNull()),
				minRate = input.optional((getValues().opt("minRate") as? String)?.toDoubleOrNull()),
				maxRate = input.optional((getValues().opt("maxRate") as? String)?.toDoubleOrNull()),
				view = input.optional((getValues().opt("view") as? String)?.toIntOrNull()),
				dtiPercent = input.optional((getValues().opt("dtiPercent") as? String)?.toDoubleOrNull()),
				lockInDays = input.optional((getValues().opt("lockInDays") as? String)?.toIntOrNull()),
				deliveryType = input.optional(DeliveryType.fromRawValue(getValues().opt("deliveryType") as? String ?: "")),
				waiveEscrow = input.optional(getValues().opt("waiveEscrow").asBooleanOrNull()),
				roundPrice = input.optional(getValues().opt("roundPrice").asBooleanOrNull()),
				currentMortgageBalance = input.optional((getValues().opt("currentMortgageBalance") as? String)?.toDoubleOrNull()),
				taxes = input.optional((getValues().opt("taxes") as? String)?.toDoubleOrNull()),
				insurance = input.optional((getValues().opt("insurance") as? String)?.toDoubleOrNull()),
				units = input.optional((getValues().opt("units") as? String)?.toIntOrNull()),
				pmiCompany = input.optional((getValues().opt("pmiCompany") as? String)?.let { MortgageInsurer.fromRawValue(it) }),
				noMi = input.optional((getValues().opt("noMi") as? String)?.toIntOrNull()),
				financeMi = input.optional(getValues().opt("financeMi").asBooleanOrNull()),
				noClosingCost = input.optional(getValues().opt("noClosingCost").asBooleanOrNull()),
				rebateAmount = input.optional((getValues().opt("rebateAmount") as? String)?.toDoubleOrNull()),
				lienPosition = input.optional((getValues().opt("lienPosition") as? String)?.toIntOrNull()),
				vaType = input.optional((getValues().opt("vaType") as? String)?.let { VaType.fromRawValue(it) }),
				subsequentUse = input.optional(getValues().opt("subsequentUse").asBooleanOrNull()),
				program = input.optional((getValues().opt("program") as? String)?.let { LoanProgram.fromRawValue(it) }),
				includeCompliance = input.optional(getValues().opt("includeCompliance").asBooleanOrNull()),
				lenderPaidYsp = input.optional(getValues().opt("lenderPaidYsp").asBooleanOrNull()),
				ignoreProductMapping = input.optional(getValues().opt("ignoreProductMapping").asBooleanOrNull())
			)
		}
	}

	// Returns the live values object, so changes made through it change this form and its
	// equality.
	fun getValues(): JSONObject
	{
		return values
	}

	fun getPhaseSize(phaseIndex: Int): Int
	{
		// A phase index outside the list counts as zero pages.
		return getPhase(phaseIndex)?.size ?: 0
	}

	private fun getPhase(phaseIndex: Int): List<CustomFormPageDef>?
	{
		return phases.getOrNull(phaseIndex)
	}

	fun hasNextValidIndex(phaseIndex: Int, pageIndex: Int): Boolean
	{
		// findNextValidIndex returns the start index when no later page matches, so for a page
		// index inside the phase this is true only if a later shown page exists; a missing phase
		// gives false.
		return findNextValidIndex(phaseIndex, pageIndex) > pageIndex
	}

	fun getPageDefinition(phaseIndex: Int, pageIndex: Int): CustomFormPageDef
	{
		// Callers must pass an existing phase and page index; otherwise this throws instead of
		// returning null.
		return getPhase(phaseIndex)!!
			.get(pageIndex)
	}

	// Scans forward from the page after pageIndex and returns the first page whose condition
	// holds. E.g. with five pages where pages 2 and 3 fail, starting at 1 returns 4; starting at 3
	// with page 4 failing returns 3. With no match, pageIndex is clamped to the phase's last
	// index, which is -1 for an empty phase.
	fun findNextValidIndex(phaseIndex: Int, pageIndex: Int): Int
	{
		var index: Int
		var result = pageIndex
		val list = getPhase(phaseIndex) ?: return result
		index = result + 1
		val pageCount = getPhaseSize(phaseIndex)
		while (index < pageCount) {
			if (isPageMatch(
					list[index]
				)
			) {
				return index
			}
			index++
		}
		result = pageIndex
		if (result < 0) result = 0 else if (result >= getPhaseSize(
				phaseIndex
			)
		) result = getPhaseSize(phaseIndex) - 1
		return result
	}

	// Mirror of findNextValidIndex scanning backward: starting at 3 where page 2 fails and page 1
	// holds returns 1; with no earlier match the start index comes back, clamped into the phase.
	fun findPreviousValidIndex(phaseIndex: Int, pageIndex: Int): Int
	{
		var index: Int
		var result = pageIndex
		val list = getPhase(phaseIndex) ?: return result
		index = result - 1
		while (index >= 0) {
			if (isPageMatch(
					list[index]
				)
			) {
				return index
			}
			index--
		}
		result = pageIndex
		if (result < 0) result = 0 else if (result >= getPhaseSize(
				phaseIndex
			)
		) result = getPhaseSize(phaseIndex) - 1
		return result
	}

	fun isPageMatch(pageDef: CustomFormPageDef): Boolean
	{
		// A page without a conditional field has a blank key, so isValueMatch shows it.
		return isValueMatch(pageDef.conditionalField, pageDef.conditionalValue)
	}

	/**
	 * A blank key always matches. A null value checks the key's boolean flag,
	 * a blank value requires the stored value to be blank.
	 */
	fun isValueMatch(key: String?, value: String?): Boolean
	{
		val noMatch = false
		return if (key.isNullOrBlank()) {
			true
		} else if (value == null) {
			getBoolean(key)
		} else if (value.isBlank()) {
			values.optSafeString(key).isBlank()
		} else run {
			val fieldDef = findFieldDefinition(key)
			// A multi_choice field stores an array, so the expected value matches if any stored
			// choice equals it ignoring case, e.g. stored ["a","B"] matches "b".
			if (fieldDef?.type == "multi_choice") {
				val choices = getStringArray(key)
				for (choice in choices) {
					// run is inline, so this return leaves isValueMatch directly with true.
					if (value.equals(choice, ignoreCase = true)) return true
				}
				noMatch
			}
			else {
				// Goes through getString, so slash normalization of dates and the "null" to empty
				// rule apply before the case-insensitive comparison.
				value.equals(getString(key), ignoreCase = true)
			}
		}
	}

	fun isFormattedField(phaseIndex: Int, pageIndex: Int): Boolean
	{
		// Only the page's first field decides; a missing phase or an empty field list gives false,
		// but an out-of-range page index still throws.
		val field = getPhase(phaseIndex)?.get(pageIndex)?.fields?.firstOrNull()  ?: return false
		val type = findFieldDefinition(field)?.type
		return type != null && type in validTypes
	}

	fun toFormJson(): JSONObject
	{
		// Returns the parsed form JSON with "values" set to the current values, so structure and
		// fields travel along with the edits.
		return this.formJSON.putValue("values", this.values)
	}

	fun generateOutputJSON(): JSONObject
	{
		// A fresh object holding only the values, used as the request body.
		return JSONObject().putValue("values", this.values)
	}

	/**
	 * Two forms are equal when their values serialize to the same JSON text
	 */
	override fun equals(other: Any?): Boolean
	{
		// Name, phases and field definitions are ignored, so two different forms with identical
		// values compare equal.
		return other is Form &&
			other.values
				.toString(0) == this.values
				.toString(0)
	}

	override fun hashCode(): Int
	{

		// Hashes the same serialized text equals compares, keeping hashCode consistent with
		// equals.
		return this.values
			.toString(0)
			.hashCode()
	}
}
