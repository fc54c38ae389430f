/*
 * Decodes a JSON string into an AbstractLoan. It reads the abstract_loan_type field, turns it into
 * a LoanType through findLoanTypeOrDefault with LOAN as the fallback, and hands the parsed object
 * to the converter that serializerFor picks for that type.
 */
package com.ralmetia.loans.client.repository

import com.ralmetia.loans.client.model.AbstractLoan
import com.ralmetia.loans.client.model.Loan
import com.ralmetia.loans.client.model.LoanApp
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.ui.util.findLoanTypeOrDefault
import com.ralmetia.ui.util.optInt
import org.json.JSONObject

class AbstractLoanCodec {
  companion object {
    @JvmStatic
    fun fromJson(data: String): AbstractLoan {
      val o = JSONObject(data)
      val type = findLoanTypeOrDefault(optInt(o, "abstract_loan_type", -1), LoanType.LOAN)
      return serializerFor(type)(o)
    }

    @JvmStatic
    fun getGuid(loan: AbstractLoan): String = loan.toJson()

    /**
     * The when has no else branch, so it must cover every LoanType, and a new type will not
     * compile until a converter is mapped here.
     */
    fun serializerFor(type: LoanType): (JSONObject) -> AbstractLoan {
      return when (type) {
        LoanType.LOAN -> Loan.LocalLoan.converter
        LoanType.REMOTE_LOAN -> Loan.RemoteLoan.converter
        LoanType.LOAN_APP -> LoanApp.jsonParser
      }
    }
  }
}
