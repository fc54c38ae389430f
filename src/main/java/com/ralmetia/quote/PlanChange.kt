/*
 * Lists the kinds of change to a plan as a closed set, so a when over PlanChange can cover every
 * case.
 */
package com.ralmetia.quote

sealed class PlanChange {
	class Repeat(val count: Int): PlanChange()
	class Cancel(): PlanChange()
	class Restore(): PlanChange()
	class ProductChange(val quantity: Int, val product: Product2): PlanChange()
	class ScenarioChange(
		val position: Int,
		val quantity: Int,
		val isPaid: Boolean,
		val isActive: Boolean,
		val scenario: Scenario
	): PlanChange()
}
