/*
 * Holds the outcome of an account call: ok, code and message are required, and every other field
 * has a default, so a result need set only the fields that apply.
 */
package ir.telraren.app.data.clasika

import ir.telraren.app.data.intake.IntakeStudentDto

/**
 * Not every default is empty: featureEnabled defaults to true and lifetimeDays to 365, so leaving
 * them out does not mean off or zero.
 */
data class ClasikaAccountApiResult(
  val ok: Boolean,
  val code: String,
  val message: String,
  val sessionToken: String? = null,
  val user: ClasikaUserDto? = null,
  val forms: List<ClasikaIntakeFormDto> = emptyList(),
  val students: List<IntakeStudentDto> = emptyList(),
  val marked: Int = 0,
  val phoneMask: String = "",
  val smsLoginEnabled: Boolean = false,
  val otpSent: Boolean = false,
  val featureEnabled: Boolean = true,
  val requiresPayment: Boolean = false,
  val credits: Int = 0,
  val canCreate: Boolean = false,
  val priceToman: Int = 0,
  val lifetimeDays: Int = 365,
  val terms: List<String> = emptyList(),
  val grades: List<ClasikaGradeOption> = emptyList(),
  val gateways: List<ClasikaPaymentGateway> = emptyList(),
  val defaultGateway: String = "",
  val phone: String = "",
  val paymentUrl: String = "",
  val handoffUrl: String = "",
  val createdForm: ClasikaCreatedIntakeForm? = null,
)
