package ir.telraren.app.domain.billing

import java.util.Locale

/**
 * کانال فروشگاه برای خرید.
 */
enum class StoreChannel {
    BAZAAR,
    MYKET,
    ;

    val showsBazaarButton: Boolean
        get() = this == BAZAAR

    val showsMyketButton: Boolean
        get() = this == MYKET

    /** خرید مستقیم از سایت برای هیچ کانالی فعال نیست */
    val showsSiteBuyButton: Boolean
        get() = false

    companion object {
        /**
         * The literal is always "bazaar", so this is always BAZAAR. Any value other than "myket"
         * selects BAZAAR.
         */
        val current: StoreChannel =
            when ("bazaar".lowercase(Locale.ROOT)) {
                "myket" -> MYKET
                else -> BAZAAR
            }
    }
}
