/*
 * Routes opening this group's point dialog through the license gate instead of opening it
 * directly.
 */
package ir.telraren.app.feature.grouping

import androidx.compose.runtime.MutableState
import ir.telraren.app.domain.license.LicenseGateState
import ir.telraren.app.domain.license.LicensedFeatures

private class PointLicenseAction(
    private val licenseGate: LicenseGateState,
    private val licensed: Boolean,
    private val group: ClassGroupUi,
    private val pointDialogGroupId: MutableState<String?>,
) : () -> Unit {
    /**
     * The licensed flag, the groupPoints feature and an OpenPointDialogAction are all handed to
     * licenseGate.run, which decides whether that action is invoked.
     */
    override fun invoke() = licenseGate.run(
        licensed,
        LicensedFeatures.groupPoints,
        OpenPointDialogAction(group, pointDialogGroupId),
    )
}
