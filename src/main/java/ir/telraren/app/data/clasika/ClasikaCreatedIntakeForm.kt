/*
 * Bundles a newly created intake form with its password and public URL.
 */
package ir.telraren.app.data.clasika

data class ClasikaCreatedIntakeForm(
    val form: ClasikaIntakeFormDto,
    val password: String,
    val publicUrl: String,
)
