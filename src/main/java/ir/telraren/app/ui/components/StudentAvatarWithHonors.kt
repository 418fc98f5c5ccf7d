/*
 * Draws a circular student avatar that shows a photo or a placeholder icon, and marks honored
 * students with a gold gradient ring plus either small labeled chips or a single trophy badge. The
 * Student overload only copies fields into the parameter-based overload, which does all the
 * layout. That overload calls HonorMedalChip once for each true honor flag when labels are
 * enabled.
 */
package ir.telraren.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.School
import androidx.compose.material.icons.filled.SportsSoccer
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import ir.telraren.app.domain.model.Student
import ir.telraren.app.ui.theme.navy900

@Composable
fun StudentAvatarWithHonors(
    student: Student,
    size: Dp = 52.dp,
    showMedalLabels: Boolean = true
) {
    // firstName becomes name, which is used only in the photo's content description.
    StudentAvatarWithHonors(
        photoUri = student.photoUri,
        name = student.firstName,
        honorAcademic = student.honorAcademic,
        honorSports = student.honorSports,
        honorOther = student.honorOther,
        size = size,
        showMedalLabels = showMedalLabels
    )
}

@Composable
fun StudentAvatarWithHonors(
    photoUri: String?,
    name: String,
    honorAcademic: Boolean,
    honorSports: Boolean,
    honorOther: Boolean,
    size: Dp = 52.dp,
    showMedalLabels: Boolean = true
) {
    // hasHonor controls the gold ring, the extra 8.dp and the trophy fallback. For example, with
    // all three flags false and size 52.dp, the outer box is 52.dp and no ring or badge is drawn.
    val hasHonor = honorAcademic || honorSports || honorOther
    // Extra room below the avatar for the medal chips row
    Box(modifier = Modifier.size(size + if (showMedalLabels && hasHonor) 8.dp else 0.dp), contentAlignment = Alignment.TopStart) {
        // This circle is centered in the outer box, so when the box grows by 8.dp the avatar sits
        // 4.dp in from each edge. The border comes after the clip, so the ring is drawn inside the
        // circle.
        Box(
            modifier = Modifier
                .size(size)
                .align(Alignment.Center)
                .clip(CircleShape)
                .background(Color(0xFFE8EEF5))
                .then(
                    if (hasHonor)
                        Modifier.border(
                            2.dp,
                            brush = Brush.linearGradient(listOf(Color(0xFFFFD54F), Color(0xFFFF8F00), Color(0xFFFFD54F))),
                            shape = CircleShape
                        )
                    else Modifier
                ),
            contentAlignment = Alignment.Center
        ) {
            // A null, empty or whitespace-only URI falls back to the Person icon, so no image load
            // is attempted for it.
            if (!photoUri.isNullOrBlank()) {
                // Crop fills the whole square, and the parent's CircleShape clip trims it to the
                // circle.
                AsyncImage(
                    model = photoUri,
                    contentDescription = "عکس $name",
                    modifier = Modifier.size(size),
                    contentScale = ContentScale.Crop
                )
            } else {
                // The placeholder is scaled to the avatar, for example 52.dp times 0.45 gives
                // 23.4.dp.
                Icon(
                    Icons.Filled.Person,
                    contentDescription = null,
                    modifier = Modifier.size(size * 0.45f),
                    tint = navy900
                )
            }
        }
        // With labels on but no honors, this Row has no children and the outer box gets no extra
        // room.
        if (showMedalLabels) {
            // The 2.dp downward offset pushes the chips past the bottom edge of the outer box.
            Row(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .offset(y = 2.dp)
            ) {
                // Chips appear left to right in a fixed order (academic, sports, other), one for
                // each true flag.
                if (honorAcademic) HonorMedalChip(Icons.Filled.School, "علمی", Color(0xFF1565C0), Color(0xFFE3F2FD))
                if (honorSports) HonorMedalChip(Icons.Filled.SportsSoccer, "ورزشی", Color(0xFF2E7D32), Color(0xFFE8F5E9))
                if (honorOther) HonorMedalChip(Icons.Filled.Star, "افتخار", Color(0xFF6A1B9A), Color(0xFFF3E5F5))
            }
        } else if (hasHonor) {
            // The trophy is shown only when labels are hidden. It is 0.32 of size (16.64.dp at
            // 52.dp), on a white circle with 2.dp padding, in the top-right corner.
            Icon(
                Icons.Filled.EmojiEvents,
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(size * 0.32f)
                    .background(Color.White, CircleShape)
                    .padding(2.dp),
                tint = Color(0xFFFF8F00)
            )
        }
    }
}

/**
 * The first 1.dp padding spaces neighboring chips. The clip and background come before the inner
 * 4.dp/1.dp padding, so that inset stays inside the colored pill. tint colors both the icon and
 * the label.
 */
@Composable
private fun HonorMedalChip(icon: ImageVector, label: String, tint: Color, bg: Color) {
    Row(
        modifier = Modifier
            .padding(horizontal = 1.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(bg)
            .padding(horizontal = 4.dp, vertical = 1.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            icon,
            contentDescription = null,
            modifier = Modifier.size(10.dp),
            tint = tint
        )
        Text(
            text = label,
            color = tint,
            fontSize = 8.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1
        )
    }
}
