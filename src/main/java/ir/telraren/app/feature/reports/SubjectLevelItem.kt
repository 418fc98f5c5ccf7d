/*
 * Draws a card for one lazy-list index, showing a subject's stacked bar of counts for the four
 * descriptive levels. When the bar invokes its level callback, the call first passes through the
 * license gate for the analytics feature. If allowed and that level has students, the subject
 * name, level and student names are written into the levelDetail state supplied by the caller.
 */
package ir.telraren.app.feature.reports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp

import ir.telraren.app.domain.license.LicenseGateState
import ir.telraren.app.domain.license.LicensedFeatures
import ir.telraren.app.domain.model.DescriptiveLevel
import ir.telraren.app.domain.model.SubjectLevelBreakdown
import ir.telraren.app.ui.components.SubjectLevelStackedBar

/** Lazy list item: a card with the stacked level bar of one subject. */
class SubjectLevelItem(
    private val items: List<SubjectLevelBreakdown>,
    private val licenseGate: LicenseGateState,
    private val licensed: Boolean,
    private val levelDetail: MutableState<Triple<String, DescriptiveLevel, List<String>>>,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // The index comes from the lazy list and must lie within items.
        val b = items[index]
        Card(shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White),
                elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)) {
                // The callback is remembered with licenseGate, licensed and the breakdown as keys,
                // so it is rebuilt only when one of them changes. Its Int argument is ignored.
                SubjectLevelStackedBar(
                    b.subjectName,
                    b.count(DescriptiveLevel.EXCELLENT),
                    b.count(DescriptiveLevel.GOOD),
                    b.count(DescriptiveLevel.ACCEPTABLE),
                    b.count(DescriptiveLevel.NEEDS_IMPROVEMENT),
                    Modifier.padding(14.dp),
                    remember(licenseGate, licensed, b) {
                        { level: DescriptiveLevel, _: Int ->
                            // Opening the students of a level is an analytics feature.
                            licenseGate.run(licensed, LicensedFeatures.analytics) {
                                // orEmpty turns a level missing from byLevel into an empty list.
                                val names = b.byLevel[level].orEmpty()
                                // An empty name list leaves levelDetail unchanged, so any earlier
                                // detail stays.
                                if (names.isNotEmpty()) levelDetail.value = Triple(b.subjectName, level, names)
                            }
                        }
                    },
                )
            }
        }

}
