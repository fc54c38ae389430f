/*
 * Converts generated query results into client model objects. toLoan builds a VoaResponse whose
 * accounts come from toAccount, which in turn maps each transaction through toPayment, so the
 * three form one nested chain that is called from the top. toProfile separately builds a Form from
 * the order form query: page definitions, one field definition per field chosen by its subtype,
 * and a JSON object of prefilled values. No state is shared, and nullable strings and lists are
 * replaced by empty ones throughout.
 */
package com.ralmetia.mapping

import unnamed.OrderVoaFormQuery
import com.ralmetia.customform.CustomFormFieldDef
import com.ralmetia.customform.CustomFormPageDef
import com.ralmetia.customform.Form
import com.ralmetia.loans.client.model.VOAAccount
import com.ralmetia.loans.client.model.VoaAccountTransaction
import com.ralmetia.loans.client.model.VoaResponse
import com.ralmetia.ui.util.CurrencyFormatter
import com.ralmetia.ui.util.DateFormats
import com.ralmetia.ui.util.intOrZero
import com.ralmetia.ui.util.parseDate
import app.loan.fragment.VoaFields
import org.json.JSONObject
import java.util.Calendar

/**
 * The date is formatted only when present and is otherwise empty; the amount text is handed to
 * parseAmount unchecked, so a null amount reaches it as null.
 */
fun VoaFields.Transaction.toPayment() =
    VoaAccountTransaction(
        date = date?.let { DateFormats.format(it) }.orEmpty(),
        amount = CurrencyFormatter.parseAmount(amount),
        description = description.orEmpty()
    )

/**
 * Text fields fall back to empty strings, the three money fields go through parseAmount and
 * nsfCount goes through intOrZero. accountError keeps only its name and stays null when absent,
 * and a null transactions list becomes an empty list.
 */
fun VoaFields.Account.toAccount() =
    VOAAccount(
        id = id.orEmpty(),
        institution = institution.orEmpty(),
        name = name.orEmpty(),
        type = type.orEmpty(),
        number = number.orEmpty(),
        balance = CurrencyFormatter.parseAmount(balance),
        accountError =
            accountError
                ?.name,
        sixtyDayAverageBalance = CurrencyFormatter.parseAmount(sixtyDayAverageBalance),
        availableBalance = CurrencyFormatter.parseAmount(availableBalance),
        nsfCount = intOrZero(nsfCount),
        owner = owner.orEmpty(),
        transactions = transactions?.map { it.toPayment() }.orEmpty()
    )

/**
 * A missing report or account list gives an empty accounts list rather than null, while voaType
 * and the report flags pass through and may stay null; reportIsRefreshable is stored as
 * refreshable.
 */
fun VoaFields.toLoan() =
    VoaResponse(
        accounts =
            accountReport
                ?.accounts
                ?.map { it.toAccount() }
                .orEmpty(),
        orderGuid = guid,
        voaType = accountReport?.voaType?.value,
        reportReadyAt = reportReadyAt,
        reportRefreshedAt = reportRefreshedAt,
        reportReady = reportReady,
        allowRefresh = allowRefresh,
        refreshable = reportIsRefreshable
    )

/**
 * For date fields, min and max hold years. A min date in 1990 gives 1990, and a missing or
 * unparsable one gives 0.
 */
fun OrderVoaFormQuery.Voa_order_form.toProfile(): Form {
    // A missing structure gives no pages, and a page without a field list gets an empty one.
    val pagesDefs =
        structure?.map {
            CustomFormPageDef(
                instructions = it.instructions.orEmpty(),
                fields = it.fields?.map { fieldName -> fieldName }.orEmpty()
            )
        }.orEmpty()

    // Subtypes are tried in the order state, date, SSN, and the first match wins; anything else
    // gets a def built from the shared properties only. Each field yields exactly one def, so
    // formItems keeps the size and order of fields, and a missing required flag is false in every
    // branch.
    val formItems =
        fields.map { field ->
            field.asCustomFormStateField?.let {
                // For state fields a missing allowAllStates flag is false.
                CustomFormFieldDef(
                    key = it.key,
                    title = it.title.orEmpty(),
                    description = it.description.orEmpty(),
                    isRequired = it.required ?: false,
                    type = it.type.rawValue,
                    allowAllStates = it.allowAllStates ?: false
                )
            } ?: field.asCustomFormDateField?.let {
                // The date bounds are reduced to their years
                CustomFormFieldDef(
                    min =
                        intOrZero(
                            it.min
                                ?.let { dateText -> parseDate(dateText) }
                                ?.let { date -> DateFormats.toCalendar(date) }
                                ?.get(Calendar.YEAR)
                        ),
                    max =
                        intOrZero(
                            it.max
                                ?.let { dateText -> parseDate(dateText) }
                                ?.let { date -> DateFormats.toCalendar(date) }
                                ?.get(Calendar.YEAR)
                        ),
                    key = it.key,
                    title = it.title.orEmpty(),
                    description = it.description.orEmpty(),
                    isRequired = it.required ?: false,
                    type = it.type.rawValue
                )
            } ?: field.asCustomFormSSNField?.let {
                // SSN bounds are plain numbers converted with toInt, so a min of 9 stays 9 and a
                // missing one gives 0.
                CustomFormFieldDef(
                    min = intOrZero(it.min?.toInt()),
                    max = intOrZero(it.max?.toInt()),
                    key = it.key,
                    title = it.title.orEmpty(),
                    description = it.description.orEmpty(),
                    type = it.type.rawValue,
                    isRequired = it.required ?: false
                )
            } ?: CustomFormFieldDef(
                key = field.key,
                title = field.title.orEmpty(),
                description = field.description.orEmpty(),
                isRequired = field.required ?: false,
                type = field.type.rawValue
            )
        }

    // All eleven keys are always present. Missing values become empty strings, so null values
    // give eleven empty entries.
    val fields =
        JSONObject(
            mapOf(
                "email" to values?.email.orEmpty(),
                "first_name" to values?.first_name.orEmpty(),
                "last_name" to values?.last_name.orEmpty(),
                "ssn" to values?.ssn.orEmpty(),
                "dob" to values?.dob.orEmpty(),
                "street1" to values?.street1.orEmpty(),
                "street2" to values?.street2.orEmpty(),
                "city" to values?.city.orEmpty(),
                "state" to values?.state.orEmpty(),
                "zip" to values?.zip.orEmpty(),
                "phone" to values?.phone.orEmpty()
            )
        )

    // The form's pages make up its one phase.
    return Form(name = name.orEmpty(), phases = listOf(pagesDefs.toList()), fieldDefinitions = formItems, values = fields)
}
