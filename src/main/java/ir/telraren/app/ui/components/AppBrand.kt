/*
 * Holds the brand's name, slogan, website and license-promotion text as compile-time constants
 * that composables such as AppSloganBanner read directly.
 */
package ir.telraren.app.ui.components

/** موقعیت‌یابی و شعار برند کلاسیکا */
object AppBrand {
    const val NAME = "کلاسیکا"
    const val NAME_EN = "Clasika"
    const val SLOGAN = "کلاس آرام، آموزگار توانا"
    const val SLOGAN_LINE = "هر زنگ را با نظم و مهر ثبت کن"
    const val WEBSITE = "brand-site.example"
    const val LICENSE_PROMO = "فعالساز کلاسیکا؛ سرمایه‌گذاری هوشمند روی آرامش تدریس و نظم کلاس"
}
