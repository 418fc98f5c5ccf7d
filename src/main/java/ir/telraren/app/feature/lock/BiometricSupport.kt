/*
 * Reports whether the device can authenticate with weak-class biometrics.
 */
package ir.telraren.app.feature.lock

import androidx.biometric.BiometricManager
import androidx.fragment.app.FragmentActivity

/**
 * Returns true only when canAuthenticate returns BIOMETRIC_SUCCESS; any other status gives false.
 */
fun canUseBiometric(activity: FragmentActivity): Boolean =
    BiometricManager.from(activity).canAuthenticate(biometricAuthenticators()) ==
        BiometricManager.BIOMETRIC_SUCCESS

fun biometricAuthenticators(): Int =
    BiometricManager.Authenticators.BIOMETRIC_WEAK
