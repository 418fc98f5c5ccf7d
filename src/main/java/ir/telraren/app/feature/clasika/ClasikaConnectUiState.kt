/*
 * Holds, as one immutable snapshot, everything the Clasika connection dialog renders: email or SMS
 * login inputs, connection status and profile, the intake form list with its pricing metadata, the
 * fields for a new form, and payment results, while IntakePickerPane names which of the picker's
 * three panes is showing.
 */
package ir.telraren.app.feature.clasika

import ir.telraren.app.data.clasika.ClasikaAccountProfile
import ir.telraren.app.data.clasika.ClasikaCreatedIntakeForm
import ir.telraren.app.data.clasika.ClasikaGradeOption
import ir.telraren.app.data.clasika.ClasikaIntakeDefaults
import ir.telraren.app.data.clasika.ClasikaIntakeFormDto
import ir.telraren.app.data.clasika.ClasikaPaymentGateway

/**
 * Every property has a default, so a fresh instance is a hidden dialog in email login mode on the
 * list pane, with no forms, zero credits, a 365-day lifetime, and terms and grades taken from
 * ClasikaIntakeDefaults. Changes are made with copy() and the altered fields, and instances
 * compare by value. Grade choice is stored twice, as a nullable single level and as a set, beside
 * the createMultiGrade flag. Message and error are both nullable, so either may be absent.
 */
data class ClasikaConnectUiState(
    val visible: Boolean = false,
    val purpose: ClasikaConnectPurpose = ClasikaConnectPurpose.MANAGE_CONNECTION,
    val loginMode: ClasikaLoginMode = ClasikaLoginMode.EMAIL,

    // Email login
    val email: String = "",
    val password: String = "",

    // SMS / OTP
    val phone: String = "",
    val otp: String = "",
    val phoneMask: String = "",
    val smsStepOtp: Boolean = false,

    val smsLoginEnabled: Boolean = true,
    val busy: Boolean = false,
    val message: String? = null,
    val error: String? = null,

    val connected: Boolean = false,
    val profile: ClasikaAccountProfile? = null,

    // Intake picker
    val forms: List<ClasikaIntakeFormDto> = emptyList(),
    val listLoading: Boolean = false,
    val selectedFormId: Int? = null,
    val paneMode: IntakePickerPane = IntakePickerPane.LIST,
    val intakeMetaLoading: Boolean = false,
    val featureEnabled: Boolean = true,
    val requiresPayment: Boolean = false,
    val credits: Int = 0,
    val canCreate: Boolean = true,
    val priceToman: Int = 0,
    val lifetimeDays: Int = 365,
    val terms: List<String> = ClasikaIntakeDefaults.terms,
    val grades: List<ClasikaGradeOption> = ClasikaIntakeDefaults.grades,
    val gateways: List<ClasikaPaymentGateway> = emptyList(),
    val defaultGateway: String = "",
    val paymentPhone: String = "",

    // Create form
    val createTitle: String = "",
    val createPassword: String = "",
    val createPasswordConfirm: String = "",
    val createMultiGrade: Boolean = false,
    val createGradeLevel: Int? = null,
    val createGradeLevels: Set<Int> = emptySet(),
    val createAcceptTerms: Boolean = false,
    val selectedGateway: String = "",

    val paymentUrl: String? = null,
    val handoffUrl: String? = null,

    val createdForm: ClasikaCreatedIntakeForm? = null,
)

/** Pane shown in the intake form picker. */
enum class IntakePickerPane { LIST, CREATE, CREATED }
