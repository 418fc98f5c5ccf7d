/*
 * Function value that hands a list of auto-award rules straight to the view model's
 * saveAutoAwardRules, adding no checks.
 */
package ir.telraren.app.feature.books

import ir.telraren.app.data.preferences.AutoAwardRule

private class SaveAutoAwardRulesAction(private val viewModel: BookSettingsViewModel) : (List<AutoAwardRule>) -> Unit {
    override fun invoke(rules: List<AutoAwardRule>) = viewModel.saveAutoAwardRules(rules)
}
