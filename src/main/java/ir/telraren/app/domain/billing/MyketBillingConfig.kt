/*
 * Holds the license product ID, payload and public key for buying through the Myket market, and
 * resolves which key and product ID to use. Remote values are preferred when they pass simple
 * checks; otherwise resolvePublicKey falls back to legacyBuildPublicKey and resolveProductId falls
 * back to LICENSE_SKU.
 */
package ir.telraren.app.domain.billing

/** شناسه‌های فروشگاه مایکت. */
object MyketBillingConfig {

    const val LICENSE_SKU: String = "clasika_license"

    const val LICENSE_PAYLOAD: String = "clasika_full_license"

    /** نام بستهٔ برنامهٔ مایکت */
    const val MARKET_PACKAGE: String = "ir.mservices.market"

    const val MARKET_BIND_ACTION: String = "ir.mservices.market.InAppBillingService.BIND"

    const val RSA_PUBLIC_KEY: String =
        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDcPyRk/BGFPJdY25724s2gIwAVqKrFrTOtYlxa2qJhN2unhzxsr4ePZs+zuUcD+LTR33m3v3sxPc0kY0BgD+F/L2qMXhl0Ib8VBRHfp6YEudGBvWMJwYmmhyJ/JVqm0r5WNkGv+3OeejLTd+2FCMFs+8MyQaAiLUVXj1rkPxUPoQIDAQAB"

    /** کلید عمومی ثابت build؛ اگر خالی باشد کلید پیش‌فرض برگردانده می‌شود */
    fun legacyBuildPublicKey(): String {
        val keyBuild =
            ("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDcPyRk/BGFPJdY25724" +
                "s2gIwAVqKrFrTOtYlxa2qJhN2unhzxsr4ePZs+zuUcD+LTR33" +
                "m3v3sxPc0kY0BgD+F/L2qMXhl0Ib8VBRHfp6YEudGBvWMJwYm" +
                "mhyJ/JVqm0r5WNkGv+3OeejLTd+2FCMFs+8MyQaAiLUVXj1rk" +
                "PxUPoQIDAQAB").trim()
        return keyBuild.ifBlank {
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDcPyRk/BGFPJdY25724s2gIwAVqKrFrTOtYlxa2qJhN2unhzxsr4ePZs+zuUcD+LTR33m3v3sxPc0kY0BgD+F/L2qMXhl0Ib8VBRHfp6YEudGBvWMJwYmmhyJ/JVqm0r5WNkGv+3OeejLTd+2FCMFs+8MyQaAiLUVXj1rkPxUPoQIDAQAB"
        }
    }

    /** کلید راه‌دور اگر دست‌کم ۸۰ نویسه باشد، وگرنه کلید build؛ فاصله‌ها حذف می‌شوند */
    fun resolvePublicKey(remote: String?): String {
        // Null and whitespace-only input both become empty, so they fall through to the build key.
        val candidate = remote?.trim().orEmpty()
        return if (candidate.length >= 80) {
            // Length is the only check: a 79-character trimmed value is ignored. Inner whitespace,
            // such as line breaks in a pasted key, is removed.
            candidate.replace(Regex("\\s+"), "")
        } else {
            legacyBuildPublicKey().replace(Regex("\\s+"), "")
        }
    }

    fun resolveProductId(remote: String?): String {
        val candidate = remote?.trim().orEmpty()
        // Accepts 1 to 100 letters, digits, dots, underscores or hyphens; "pro license" fails on
        // its space and yields LICENSE_SKU.
        return if (candidate.matches(Regex("^[A-Za-z0-9._-]{1,100}$"))) {
            candidate
        } else {
            LICENSE_SKU
        }
    }
}
