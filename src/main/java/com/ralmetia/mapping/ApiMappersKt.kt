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
 * A missing date or description becomes an empty string.
 */
fun VoaFields.Transaction.toPayment() =
    VoaAccountTransaction(
        date = date?.let { DateFormats.format(it) }.orEmpty(),
        amount = CurrencyFormatter.parseAmount(amount),
        description = description.orEmpty()
    )

/**
 * Missing text fields become empty strings and a missing NSF count becomes 0. A null transaction
 * list gives no payments.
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
 * A missing report or account list gives an empty accounts list. Status is null when the report or
 * its type is absent.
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
 * For date fields, minLength and maxLength hold years. A minYear that parses to a date in 1990
 * gives 1990, and a missing or unparsable one gives 0.
 */
fun OrderVoaFormQuery.Voa_order_form.toProfile(): Form {
    val pagesDefs =
        pages?.map {
            // Missing instructions or field names become empty values.
            CustomFormPageDef(
                instructions = it.instructions.orEmpty(),
                fieldNames = it.fieldNames?.map { fieldName -> fieldName }.orEmpty()
            )
        }.orEmpty()

    // Each field uses only the first fragment present, checked in order: state, date, then SSN. A
    // field with none of them falls back to its generic properties, so every entry in fields
    // yields exactly one definition.
    val formItems =
        fields.map { field ->
            field.onCustomFormStateField?.let {
                // For state fields, allowAllStates feeds allowMultiple, and a missing flag is
                // false.
                CustomFormFieldDef(
                    text = it.text.orEmpty(),
                    prompt = it.title,
                    helpText = it.help.orEmpty(),
                    required = it.required ?: false,
                    questionType = it.type.value,
                    allowMultiple = it.allowAllStates ?: false
                )
            } ?: field.onCustomFormDateField?.let {
                // The date bounds are reduced to their years
                CustomFormFieldDef(
                    minLength =
                        intOrZero(
                            it.minYear
                                ?.let { dateText -> parseDate(dateText) }
                                ?.let { date -> DateFormats.toCalendar(date) }
                                ?.get(Calendar.YEAR)
                        ),
                    maxLength =
                        intOrZero(
                            it.maxYear
                                ?.let { dateText -> parseDate(dateText) }
                                ?.let { date -> DateFormats.toCalendar(date) }
                                ?.get(Calendar.YEAR)
                        ),
                    text = it.text.orEmpty(),
                    prompt = it.title,
                    helpText = it.help.orEmpty(),
                    required = it.required ?: false,
                    questionType = it.type.value
                )
            } ?: field.onCustomFormSsnField?.let {
                // SSN bounds are truncated to Int, and a missing bound becomes 0.
                CustomFormFieldDef(
                    minLength = intOrZero(it.min?.toInt()),
                    maxLength = intOrZero(it.max?.toInt()),
                    text = it.text.orEmpty(),
                    prompt = it.title,
                    helpText = it.help.orEmpty(),
                    questionType = it.type.value,
                    required = it.required ?: false
                )
            } ?: CustomFormFieldDef(
                text = field.text.orEmpty(),
                prompt = field.title,
                helpText = field.help.orEmpty(),
                required = field.required ?: false,
                questionType = field.type.value
            )
        }

    // All eleven keys are always present. Missing values become empty strings, so a null
    // personalInfo gives eleven empty entries.
    val fields =
        JSONObject(
            mapOf(
                "email" to personalInfo?.email.orEmpty(),
                "first_name" to personalInfo?.firstName.orEmpty(),
                "last_name" to personalInfo?.lastName.orEmpty(),
                "ssn" to personalInfo?.ssn.orEmpty(),
                "dob" to personalInfo?.dob.orEmpty(),
                "street1" to personalInfo?.street1.orEmpty(),
                "street2" to personalInfo?.street2.orEmpty(),
                "city" to personalInfo?.city.orEmpty(),
                "state" to personalInfo?.state.orEmpty(),
                "zip" to personalInfo?.zip.orEmpty(),
                "phone" to personalInfo?.phone.orEmpty()
            )
        )

    return Form(name = name.orEmpty(), pages = pagesDefs.toList(), items = formItems, fields = fields)
}
