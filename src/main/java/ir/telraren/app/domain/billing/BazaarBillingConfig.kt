package ir.telraren.app.domain.billing

/**
 * شناسه‌های فروشگاه کافه‌بازار.
 */
object BazaarBillingConfig {

    /** شناسهٔ محصول مجوز */
    const val LICENSE_SKU = "clasika_license"

    /** کلید عمومی RSA (Base64) */
    const val RSA_PUBLIC_KEY =
        "MIHNMA0GCSqGSIb3DQEBAQUAA4G7ADCBtwKBrwCR69cLJ1lsnMGGehNdrECmmnYplLfVhxjmSt" +
            "2zfCEaxrPNtbbQHQp0BFvoSPGmMXzC3QIzMlNjPYoNcLnA1XSfJV4lgczwaNxoaUtnXjhjeu/G8e" +
            "DrN9tkkJeGviiUg9ra33VY36e7g0noq1CRnTnHnfv6iJ5qbFNDx0ixVssx1cx3Njtsq/euCbvxPh" +
            "DyEbdEkOiwBrcAfQPlf96wZKX130EUb0YC1Fx7SXLGJZcCAwEAAQ=="

    /** متن developerPayload خرید */
    const val LICENSE_PAYLOAD = "clasika_full_license"
}
