package graphql

/*
 * The pricing-search enums under the names the pricing form imports them by; each is the enum that
 * PricingMortechProductSearchParams takes for that field.
 */

typealias CashOutReason = app.filter.LiabilityType

typealias CoverageType = app.filter.PaymentFrequency

typealias DeliveryType = app.filter.DeliveryObligation

typealias LoanProgram = app.filter.SecondaryFinancingType

typealias VaType = app.filter.ReserveClassification
