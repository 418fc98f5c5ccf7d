/*
 * Bundles connection callbacks and account state; every default is a no-op or empty value, so a
 * bare instance does nothing.
 */
package ir.telraren.app.domain.clasika

import ir.telraren.app.data.clasika.ClasikaIntakeFormDto

data class ClasikaConnectActions(
    val openConnectionManager: () -> Unit = {},
    val openIntakeFormPicker: (onPicked: (ClasikaIntakeFormDto) -> Unit) -> Unit = {},
    val openAccountWeb: () -> Unit = {},
    val isConnected: Boolean = false,
    val accountLabel: String? = null,
)
