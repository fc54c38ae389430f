package app.filter

import org.junit.Assert.assertEquals
import org.junit.Test

class LoanPurposeTest {
    @Test
    fun rawValueFromTheServerIsMatchedExactlyAndAnUnknownOneBecomesUnknown() {
        assertEquals(LoanPurpose.CASH_OUT_REFINANCE, LoanPurpose.fromRawValue("CASH_OUT_REFINANCE"))
        assertEquals(LoanPurpose.UNKNOWN__, LoanPurpose.fromRawValue("REVERSE_MORTGAGE"))
        assertEquals(LoanPurpose.UNKNOWN__, LoanPurpose.fromRawValue("purchase"))
    }
}
