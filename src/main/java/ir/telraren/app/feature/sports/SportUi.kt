package ir.telraren.app.feature.sports

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.SportsBasketball
import androidx.compose.material.icons.filled.SportsSoccer
import androidx.compose.material.icons.filled.SportsTennis
import androidx.compose.material.icons.filled.SportsVolleyball
import androidx.compose.ui.graphics.Color

import ir.telraren.app.domain.model.SportType

/**
 * The when is exhaustive over SportType, so a new type won't compile until it gets a visual.
 */
fun sportVisual(type: SportType): SportVisual = when (type) {
    // Arguments are icon, accent, then the darker card background.
    SportType.FOOTBALL -> SportVisual(
        Icons.Filled.SportsSoccer,
        Color(0xFF2E7D32),
        Color(0xFF1B5E20)
    )
    SportType.VOLLEYBALL -> SportVisual(
        Icons.Filled.SportsVolleyball,
        Color(0xFF1565C0),
        Color(0xFF0D47A1)
    )
    SportType.BASKETBALL -> SportVisual(
        Icons.Filled.SportsBasketball,
        Color(0xFFE65100),
        Color(0xFFBF360C)
    )
    // Badminton reuses the tennis icon.
    SportType.BADMINTON -> SportVisual(
        Icons.Filled.SportsTennis,
        Color(0xFF6A1B9A),
        Color(0xFF4A148C)
    )
    SportType.OTHER_GROUP -> SportVisual(
        Icons.Filled.Groups,
        Color(0xFF00838F),
        Color(0xFF006064)
    )
}

/** نمایش فارسی وضعیت لیگ؛ مقدار ناشناخته همان‌طور برگردانده می‌شود. */
fun leagueStatusLabel(status: String): String = when (status) {
    "ACTIVE" -> "در جریان"
    "PAUSED" -> "متوقف‌شده"
    "COMPLETED" -> "پایان‌یافته"
    "DRAFT" -> "در حال آماده‌سازی"
    else -> status
}

/**
 * Unknown statuses get a neutral grey instead of failing, like the label fallback.
 */
fun leagueStatusColor(status: String): Color = when (status) {
    "ACTIVE" -> Color(0xFF1565C0)
    "PAUSED" -> Color(0xFF6A1B9A)
    "COMPLETED" -> Color(0xFF2E7D32)
    "DRAFT" -> Color(0xFFEF6C00)
    else -> Color(0xFF78909C)
}
