/*
 * Draws one entry of a navigation drawer list for a given index, for use as the per-item body of a
 * lazy list. It looks up the entry, marks it selected when its route key equals the selected one,
 * and shows it as a NavigationDrawerItem with fixed padding, shape and a light green selected
 * color. The click handler is kept across recompositions and rebuilt only when the callback or the
 * entry changes. The whole body is skipped when the change flags show nothing relevant changed.
 */
package ir.telraren.app.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.NavigationDrawerItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ir.telraren.app.ui.theme.navy900
import kotlin.jvm.functions.Function4

/**
 * Takes the argument shape of a lazy item body: scope, index, composer and change flags; items and
 * selectedRouteKey are fixed at construction, so a new selection needs a new instance.
 */
class BookDrawerItemContent(
    private val items: List<DrawerMenuEntry>,
    private val selectedRouteKey: String,
    private val onItemClick: (DrawerMenuEntry) -> Unit,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
          sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
          // Record which parameters changed since the last composition
          var dirty = changed
          // The composer is asked about scope only when the caller left its flag bits clear; for
          // example, changed = 0 with the same scope gives dirty = 0b0010.
          if (changed and 0b0110 == 0) {
              dirty = changed or if (composer.changed(scope)) 0b0100 else 0b0010
          }
          // Same rule for index: an index that changed since last time adds 0b00100000, and an
          // unchanged index adds 0b00010000.
          if (changed and 0b00110000 == 0) {
              dirty = dirty or if (composer.changed(index)) 0b00100000 else 0b00010000
          }
          // When the flags match the unchanged pattern and skipping is allowed, the else branch
          // reuses the earlier output.
          if (composer.shouldExecute(dirty and 0b10010011 != 0b10010010, dirty and 0b0001)) {
              if (isTraceInProgress()) {
                  traceEventStart(
                      802480018,
                      dirty,
                      -1,
                      "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)"
                  )
              }
              // An index outside the list throws here.
              val entry = items[index]
              composer.startReplaceGroup(-2077692344)
              sourceInformation(
                  composer,
                  "CN(item)*390@16356L174,384@15822L65,386@15976L21,387@16034L79,383@15764L793:AppNavigationDrawer.kt#xxzonj"
              )
              // Plain string equality, so every entry that shares the selected route key is shown
              // as selected.
              val selected = entry.routeKey == selectedRouteKey
              val modifier = Modifier.padding(start = 28.dp, top = 1.dp, end = 12.dp, bottom = 1.dp)
              val shape = RoundedCornerShape(10.dp)
              val colors = NavigationDrawerItemDefaults.colors(
                  selectedContainerColor = Color(0xFFE8F5E9),
                  selectedTextColor = navy900,
              )
              // Reuse the click handler unless the callback or the entry changed
              sourceInformationMarkerStart(composer, 764269934, "CC(remember):AppNavigationDrawer.kt#9igjgp")
              val invalid = composer.changed(onItemClick) or composer.changed(entry)
              var remembered = composer.rememberedValue()
              // Composer.Empty marks the first composition, when there is no stored handler yet.
              if (invalid || remembered === Composer.Empty) {
                  remembered = { onItemClick(entry) }
                  composer.updateRememberedValue(remembered)
              }
              @Suppress("UNCHECKED_CAST")
              val onClick = remembered as () -> Unit
              sourceInformationMarkerEnd(composer)
              NavigationDrawerItem(
                  label = { Text(entry.title) },
                  selected = selected,
                  onClick = onClick,
                  modifier = modifier,
                  icon = { Icon(entry.icon, contentDescription = null) },
                  shape = shape,
                  colors = colors,
              )
              // Closes the group opened before the entry was read; start and end must stay paired.
              composer.endReplaceGroup()
              if (isTraceInProgress()) {
                  traceEventEnd()
              }
          } else {
              composer.skipToGroupEnd()
          }
    }
}
