/*
 * Draws one tappable row of a player picker for a student, with a round avatar, the full name and
 * a selection marker. The row keeps no selection state of its own. The caller passes isSelected
 * and must flip it in onToggle, or a tap changes nothing on screen. Selected rows get a pale warm
 * fill, a gold border and a gold check. Unselected rows get a grey fill and border and an empty
 * circle.
 */
package ir.telraren.app.feature.sports

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImage

import ir.telraren.app.domain.model.Student
import ir.telraren.app.ui.theme.gold500
import ir.telraren.app.ui.theme.navy900

@Composable
internal fun PlayerPickerItem(
    student: Student,
    isSelected: Boolean,
    onToggle: () -> Unit
) {
    // Order of modifiers matters: clip comes before background, border and clickable so the fill
    // and tap ripple stay inside the 14dp rounded shape, and padding comes last so the 12dp margin
    // is still part of the tappable area.
    Row(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(if (isSelected) Color(0xFFFFF8E1) else Color(0xFFF5F7FA))
            .border(1.dp, if (isSelected) gold500 else Color(0xFFE0E6ED), RoundedCornerShape(14.dp))
            .clickable { onToggle() }
            .padding(12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Avatar
        Box(
            Modifier
                .size(44.dp)
                .clip(CircleShape)
                .background(Color(0xFFE8EEF5)),
            contentAlignment = Alignment.Center
        ) {
            // Only a null photoUri falls back to the person icon; any non-null value goes to
            // AsyncImage, which has no placeholder or error image set here.
            if (student.photoUri != null) {
                // Crop with fillMaxSize fills the whole 44dp box, and the Box's CircleShape clip
                // trims the image to a circle.
                AsyncImage(
                    model = student.photoUri,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            } else {
                // contentDescription is null on both icons, so screen readers get only the name
                // text.
                Icon(Icons.Default.Person, null, tint = navy900)
            }
        }
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the name all width left after the avatar and spacer, which pushes the
        // selection icon to the row's end; first and last name are joined with one space.
        Text(
            "${student.firstName} ${student.lastName}",
            modifier = Modifier.weight(1f),
            color = navy900,
            fontWeight = FontWeight.Bold
        )
        Icon(
            if (isSelected) Icons.Default.CheckCircle else Icons.Default.RadioButtonUnchecked,
            null,
            tint = if (isSelected) gold500 else Color(0xFFB0BEC5)
        )
    }
}
