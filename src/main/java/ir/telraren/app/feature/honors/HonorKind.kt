/*
 * Defines the three honor categories, each with its display title.
 */
package ir.telraren.app.feature.honors

internal enum class HonorKind(val title: String) { ACADEMIC("افتخار علمی"), SPORTS("افتخار ورزشی"), OTHER("سایر افتخارات") }
