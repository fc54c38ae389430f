package com.ralmetia.common.mapping

import app.loan.fragment.VoaFields
import com.ralmetia.customform.Form
import com.ralmetia.loans.client.model.VoaResponse
import com.ralmetia.mapping.toLoan
import com.ralmetia.mapping.toProfile
import unnamed.OrderVoaFormQuery

// The VOA mappers of com.ralmetia.mapping, under the names these callers use.

/** The VOA order form as a form to fill in. */
fun OrderVoaFormQuery.Voa_order_form.convert(): Form = toProfile()

/** The VOA report with its accounts. */
fun VoaFields.toVOAResponse(): VoaResponse = toLoan()
