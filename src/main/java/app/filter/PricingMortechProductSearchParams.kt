/*
 * Holds the filters for a pricing product search and turns them into GraphQL input fields for an
 * Apollo operation. Every parameter except loanAmount is wrapped in Input, so a caller can leave
 * it absent, set it to null, or give a value. marshaller() walks the fields in a fixed order and
 * writes only those marked defined. Enums go out as their rawValue strings, lists through
 * ListWriter callbacks, and zip, FICO and ID values as custom scalars. equals, hashCode and
 * toString all cover the same fields, so instances behave as value objects.
 */
package app.filter

import e4.a.a.h.rawValue
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter

/**
 * Every parameter defaults to Input.absent() except loanAmount, a plain non-null Double that must
 * always be passed. A caller therefore supplies loanAmount plus whichever filters apply, best as
 * named arguments because many neighbouring parameters share a type. The list parameters are
 * List<String?>, so single entries may be null, while the list as a whole can still be absent or
 * null through its Input wrapper.
 */
class PricingMortechProductSearchParams(
  val productCode: Input<List<String?>> = Input.absent(),
  val appraisedValue: Input<Double?> = Input.absent(),
  val loanPurpose: Input<LoanPurpose?> = Input.absent(),
  val cashOutReason: Input<LiabilityType?> = Input.absent(),
  val propertyType: Input<PropertyType?> = Input.absent(),
  val propertyState: Input<PropertyState?> = Input.absent(),
  val propertyZip: Input<Any?> = Input.absent(),
  val propertyCounty: Input<String?> = Input.absent(),
  val loanAmount: Double,
  val downPayment: Input<Double?> = Input.absent(),
  val ltv: Input<Double?> = Input.absent(),
  val cltv: Input<Double?> = Input.absent(),
  val coverageType: Input<PaymentFrequency?> = Input.absent(),
  val pmi: Input<Double?> = Input.absent(),
  val firstTimeHomeBuyer: Input<Boolean?> = Input.absent(),
  val investors: Input<List<String?>> = Input.absent(),
  val originalInvestor: Input<String?> = Input.absent(),
  val fico: Input<Any?> = Input.absent(),
  val ntc: Input<Boolean?> = Input.absent(),
  val occupancy: Input<OccupancyType?> = Input.absent(),
  val targetPrice: Input<Int?> = Input.absent(),
  val minRate: Input<Double?> = Input.absent(),
  val maxRate: Input<Double?> = Input.absent(),
  val view: Input<Int?> = Input.absent(),
  val dtiPercent: Input<Double?> = Input.absent(),
  val lockInDays: Input<Int?> = Input.absent(),
  val deliveryType: Input<DeliveryObligation?> = Input.absent(),
  val waiveEscrow: Input<Boolean?> = Input.absent(),
  val roundPrice: Input<Boolean?> = Input.absent(),
  val currentMortgageBalance: Input<Double?> = Input.absent(),
  val taxes: Input<Double?> = Input.absent(),
  val insurance: Input<Double?> = Input.absent(),
  val units: Input<Int?> = Input.absent(),
  val pmiCompany: Input<MortgageInsurer?> = Input.absent(),
  val noMi: Input<Int?> = Input.absent(),
  val financeMi: Input<Boolean?> = Input.absent(),
  val filterId: Input<String?> = Input.absent(),
  val noClosingCost: Input<Boolean?> = Input.absent(),
  val rebateAmount: Input<Double?> = Input.absent(),
  val lienPosition: Input<Int?> = Input.absent(),
  val vaType: Input<ReserveClassification?> = Input.absent(),
  val subsequentUse: Input<Boolean?> = Input.absent(),
  val program: Input<SecondaryFinancingType?> = Input.absent(),
  val includeCompliance: Input<Boolean?> = Input.absent(),
  val lenderPaidYsp: Input<Boolean?> = Input.absent(),
  val ignoreProductMapping: Input<Boolean?> = Input.absent(),
  val productIdList: Input<List<String?>> = Input.absent()
) : InputType {

  /**
   * Writes every defined input; loanAmount is always written.
   */
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller {
    // it is the InputFieldWriter. An absent Input produces no key at all, while a defined Input
    // whose value is null still writes the key with null. For productCode, a null list reaches
    // writeList as null through the ?.let. A non-null list is replayed item by item inside the
    // ListWriter callback, keeping element order and passing null elements to writeString
    // unchanged.
    if (productCode.defined) {
      it.writeList("productCode", productCode.value?.let { list ->
        InputFieldWriter.ListWriter { listItemWriter ->
          list.forEach { value -> listItemWriter.writeString(value) }
        }
      })
    }

    // Double, Int and Boolean inputs are handed to the writer as their nullable values without
    // range checks. For example, an appraisedValue of 350000.0 is written as is, and nothing here
    // ties it to loanAmount, ltv or cltv.
    if (appraisedValue.defined) {
      it.writeDouble("appraisedValue", appraisedValue.value)
    }
    if (loanPurpose.defined) {
      // Enum-valued inputs are written as strings. ?.rawValue turns a null enum into a null string
      // instead of throwing, so a defined-but-null loanPurpose still emits loanPurpose with a null
      // value.
      it.writeString("loanPurpose", loanPurpose.value?.rawValue)
    }
    if (cashOutReason.defined) {
      it.writeString("cashOutReason", cashOutReason.value?.rawValue)
    }
    if (propertyType.defined) {
      it.writeString("propertyType", propertyType.value?.rawValue)
    }
    if (propertyState.defined) {
      it.writeString("propertyState", propertyState.value?.rawValue)
    }
    if (propertyZip.defined) {
      // propertyZip is typed Any?, so this class never checks its form. writeCustom with
      // CustomType.ZIPCODE leaves the encoding to the writer's handling of that custom type.
      it.writeCustom("propertyZip", CustomType.ZIPCODE, propertyZip.value )
    }
    if (propertyCounty.defined) {
      it.writeString("propertyCounty", propertyCounty.value)
    }
    // With no defined flag, this write cannot be skipped. Its place between propertyCounty and
    // downPayment mirrors the constructor order, and the order of keys in the output follows the
    // order of these calls.
    it.writeDouble("loanAmount", loanAmount)
    if (downPayment.defined) {
      it.writeDouble("downPayment", downPayment.value)
    }
    if (ltv.defined) {
      it.writeDouble("ltv", ltv.value)
    }
    if (cltv.defined) {
      it.writeDouble("cltv", cltv.value)
    }
    if (coverageType.defined) {
      it.writeString("coverageType", coverageType.value?.rawValue)
    }
    if (pmi.defined) {
      it.writeDouble("pmi", pmi.value)
    }
    if (firstTimeHomeBuyer.defined) {
      it.writeBoolean("firstTimeHomeBuyer", firstTimeHomeBuyer.value)
    }
    if (investors.defined) {
      // Unlike productCode and productIdList, whose items go out as plain strings, each investors
      // element is written as a CustomType.ID scalar, the same way originalInvestor is written
      // below.
      it.writeList("investors", investors.value?.let { list ->
        InputFieldWriter.ListWriter { listItemWriter ->
          list.forEach { value -> listItemWriter.writeCustom(CustomType.ID, value) }
        }
      })
    }

    if (originalInvestor.defined) {
      it.writeCustom("originalInvestor", CustomType.ID, originalInvestor.value )
    }
    if (fico.defined) {
      // fico, like propertyZip, is Any? and goes through writeCustom with CustomType.FICOSCORE, so
      // this class enforces no numeric range on it.
      it.writeCustom("fico", CustomType.FICOSCORE, fico.value )
    }
    if (ntc.defined) {
      it.writeBoolean("ntc", ntc.value)
    }
    if (occupancy.defined) {
      it.writeString("occupancy", occupancy.value?.rawValue)
    }
    if (targetPrice.defined) {
      // Int-typed inputs such as targetPrice, view, lockInDays, units, noMi and lienPosition go
      // through writeInt. Their values are passed along without bounds.
      it.writeInt("targetPrice", targetPrice.value)
    }
    if (minRate.defined) {
      it.writeDouble("minRate", minRate.value)
    }
    if (maxRate.defined) {
      it.writeDouble("maxRate", maxRate.value)
    }
    if (view.defined) {
      it.writeInt("view", view.value)
    }
    if (dtiPercent.defined) {
      it.writeDouble("dtiPercent", dtiPercent.value)
    }
    if (lockInDays.defined) {
      it.writeInt("lockInDays", lockInDays.value)
    }
    if (deliveryType.defined) {
      it.writeString("deliveryType", deliveryType.value?.rawValue)
    }
    if (waiveEscrow.defined) {
      it.writeBoolean("waiveEscrow", waiveEscrow.value)
    }
    if (roundPrice.defined) {
      it.writeBoolean("roundPrice", roundPrice.value)
    }
    if (currentMortgageBalance.defined) {
      it.writeDouble("currentMortgageBalance", currentMortgageBalance.value)
    }
    if (taxes.defined) {
      it.writeDouble("taxes", taxes.value)
    }
    if (insurance.defined) {
      it.writeDouble("insurance", insurance.value)
    }
    if (units.defined) {
      it.writeInt("units", units.value)
    }
    if (pmiCompany.defined) {
      it.writeString("pmiCompany", pmiCompany.value?.rawValue)
    }
    if (noMi.defined) {
      it.writeInt("noMi", noMi.value)
    }
    if (financeMi.defined) {
      it.writeBoolean("financeMi", financeMi.value)
    }
    if (filterId.defined) {
      // filterId is written with writeString as a plain string, not through the CustomType.ID path
      // used for originalInvestor and investors.
      it.writeString("filterId", filterId.value)
    }
    if (noClosingCost.defined) {
      it.writeBoolean("noClosingCost", noClosingCost.value)
    }
    if (rebateAmount.defined) {
      it.writeDouble("rebateAmount", rebateAmount.value)
    }
    if (lienPosition.defined) {
      it.writeInt("lienPosition", lienPosition.value)
    }
    if (vaType.defined) {
      it.writeString("vaType", vaType.value?.rawValue)
    }
    if (subsequentUse.defined) {
      it.writeBoolean("subsequentUse", subsequentUse.value)
    }
    if (program.defined) {
      it.writeString("program", program.value?.rawValue)
    }
    if (includeCompliance.defined) {
      it.writeBoolean("includeCompliance", includeCompliance.value)
    }
    if (lenderPaidYsp.defined) {
      it.writeBoolean("lenderPaidYsp", lenderPaidYsp.value)
    }
    if (ignoreProductMapping.defined) {
      it.writeBoolean("ignoreProductMapping", ignoreProductMapping.value)
    }
    if (productIdList.defined) {
      // Follows the same pattern as productCode. A null list is written as null, and each item of
      // a non-null list is written as a plain string, null items included.
      it.writeList("productIdList", productIdList.value?.let { list ->
        InputFieldWriter.ListWriter { listItemWriter ->
          list.forEach { value -> listItemWriter.writeString(value) }
        }
      })
    }
  }

  // Requires the exact same runtime class, so a subclass instance never equals a base instance
  // even when all fields match. Fields are compared as whole Input wrappers, so each result rests
  // on Input's own equality. loanAmount, the only bare Double, is compared directly with !=.
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other?.javaClass != this.javaClass) return false

    // This cast cannot fail, because the javaClass check above has already returned false for any
    // other type.
    other as PricingMortechProductSearchParams

    if (productCode != other.productCode) return false
    if (appraisedValue != other.appraisedValue) return false
    if (loanPurpose != other.loanPurpose) return false
    if (cashOutReason != other.cashOutReason) return false
    if (propertyType != other.propertyType) return false
    if (propertyState != other.propertyState) return false
    if (propertyZip != other.propertyZip) return false
    if (propertyCounty != other.propertyCounty) return false
    if (loanAmount != other.loanAmount) return false
    if (downPayment != other.downPayment) return false
    if (ltv != other.ltv) return false
    if (cltv != other.cltv) return false
    if (coverageType != other.coverageType) return false
    if (pmi != other.pmi) return false
    if (firstTimeHomeBuyer != other.firstTimeHomeBuyer) return false
    if (investors != other.investors) return false
    if (originalInvestor != other.originalInvestor) return false
    if (fico != other.fico) return false
    if (ntc != other.ntc) return false
    if (occupancy != other.occupancy) return false
    if (targetPrice != other.targetPrice) return false
    if (minRate != other.minRate) return false
    if (maxRate != other.maxRate) return false
    if (view != other.view) return false
    if (dtiPercent != other.dtiPercent) return false
    if (lockInDays != other.lockInDays) return false
    if (deliveryType != other.deliveryType) return false
    if (waiveEscrow != other.waiveEscrow) return false
    if (roundPrice != other.roundPrice) return false
    if (currentMortgageBalance != other.currentMortgageBalance) return false
    if (taxes != other.taxes) return false
    if (insurance != other.insurance) return false
    if (units != other.units) return false
    if (pmiCompany != other.pmiCompany) return false
    if (noMi != other.noMi) return false
    if (financeMi != other.financeMi) return false
    if (filterId != other.filterId) return false
    if (noClosingCost != other.noClosingCost) return false
    if (rebateAmount != other.rebateAmount) return false
    if (lienPosition != other.lienPosition) return false
    if (vaType != other.vaType) return false
    if (subsequentUse != other.subsequentUse) return false
    if (program != other.program) return false
    if (includeCompliance != other.includeCompliance) return false
    if (lenderPaidYsp != other.lenderPaidYsp) return false
    if (ignoreProductMapping != other.ignoreProductMapping) return false
    if (productIdList != other.productIdList) return false

    return true
  }

  // Folds every field, in the same order as equals, with the usual multiply-by-31 step, letting
  // Int overflow wrap around. For example, starting from productCode's hash h and adding
  // appraisedValue's hash a gives 31*h + a, so swapping values between two fields generally
  // changes the result. Any field added to equals must also be added here, so that equal objects
  // keep equal hashes.
  override fun hashCode(): Int {
    var result = productCode.hashCode()
    result = 31 * result + appraisedValue.hashCode()
    result = 31 * result + loanPurpose.hashCode()
    result = 31 * result + cashOutReason.hashCode()
    result = 31 * result + propertyType.hashCode()
    result = 31 * result + propertyState.hashCode()
    result = 31 * result + propertyZip.hashCode()
    result = 31 * result + propertyCounty.hashCode()
    // loanAmount is a non-null Double, so this hashes the bare number rather than an Input wrapper
    // as every other line does.
    result = 31 * result + loanAmount.hashCode()
    result = 31 * result + downPayment.hashCode()
    result = 31 * result + ltv.hashCode()
    result = 31 * result + cltv.hashCode()
    result = 31 * result + coverageType.hashCode()
    result = 31 * result + pmi.hashCode()
    result = 31 * result + firstTimeHomeBuyer.hashCode()
    result = 31 * result + investors.hashCode()
    result = 31 * result + originalInvestor.hashCode()
    result = 31 * result + fico.hashCode()
    result = 31 * result + ntc.hashCode()
    result = 31 * result + occupancy.hashCode()
    result = 31 * result + targetPrice.hashCode()
    result = 31 * result + minRate.hashCode()
    result = 31 * result + maxRate.hashCode()
    result = 31 * result + view.hashCode()
    result = 31 * result + dtiPercent.hashCode()
    result = 31 * result + lockInDays.hashCode()
    result = 31 * result + deliveryType.hashCode()
    result = 31 * result + waiveEscrow.hashCode()
    result = 31 * result + roundPrice.hashCode()
    result = 31 * result + currentMortgageBalance.hashCode()
    result = 31 * result + taxes.hashCode()
    result = 31 * result + insurance.hashCode()
    result = 31 * result + units.hashCode()
    result = 31 * result + pmiCompany.hashCode()
    result = 31 * result + noMi.hashCode()
    result = 31 * result + financeMi.hashCode()
    result = 31 * result + filterId.hashCode()
    result = 31 * result + noClosingCost.hashCode()
    result = 31 * result + rebateAmount.hashCode()
    result = 31 * result + lienPosition.hashCode()
    result = 31 * result + vaType.hashCode()
    result = 31 * result + subsequentUse.hashCode()
    result = 31 * result + program.hashCode()
    result = 31 * result + includeCompliance.hashCode()
    result = 31 * result + lenderPaidYsp.hashCode()
    result = 31 * result + ignoreProductMapping.hashCode()
    result = 31 * result + productIdList.hashCode()
    return result
  }

  // Interpolates the Input wrappers rather than their values, so each field prints in Input's own
  // string form, absent ones included. loanAmount alone prints as a bare number.
  override fun toString(): String {
    return "PricingMortechProductSearchParams(productCode=$productCode, appraisedValue=$appraisedValue, loanPurpose=$loanPurpose, cashOutReason=$cashOutReason, propertyType=$propertyType, propertyState=$propertyState, propertyZip=$propertyZip, propertyCounty=$propertyCounty, loanAmount=$loanAmount, downPayment=$downPayment, ltv=$ltv, cltv=$cltv, coverageType=$coverageType, pmi=$pmi, firstTimeHomeBuyer=$firstTimeHomeBuyer, investors=$investors, originalInvestor=$originalInvestor, fico=$fico, ntc=$ntc, occupancy=$occupancy, targetPrice=$targetPrice, minRate=$minRate, maxRate=$maxRate, view=$view, dtiPercent=$dtiPercent, lockInDays=$lockInDays, deliveryType=$deliveryType, waiveEscrow=$waiveEscrow, roundPrice=$roundPrice, currentMortgageBalance=$currentMortgageBalance, taxes=$taxes, insurance=$insurance, units=$units, pmiCompany=$pmiCompany, noMi=$noMi, financeMi=$financeMi, filterId=$filterId, noClosingCost=$noClosingCost, rebateAmount=$rebateAmount, lienPosition=$lienPosition, vaType=$vaType, subsequentUse=$subsequentUse, program=$program, includeCompliance=$includeCompliance, lenderPaidYsp=$lenderPaidYsp, ignoreProductMapping=$ignoreProductMapping, productIdList=$productIdList)"
  }
}
