/*
 * Lists the two stores, each paired with a lowercase wireName string.
 */
package ir.telraren.app.data.billing

enum class BillingStore(val wireName: String) {
    BAZAAR("bazaar"),
    MYKET("myket"),
}
