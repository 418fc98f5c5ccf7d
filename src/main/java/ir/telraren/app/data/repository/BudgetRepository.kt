/*
 * Builds a class book's annual budget by layering teacher edits over a fixed catalog of budget
 * templates for a grade. Catalog templates come from AnnualBudgetCatalog, while teacher rows and
 * per-item progress come from the two DAOs. mergeBudget joins the three into sorted BudgetItem
 * lists that the observe methods stream. Teacher rows act in three ways: a live row with a
 * baseItemKey overrides that catalog item, a deleted row with a baseItemKey hides it, and a live
 * row without one is a custom item keyed by its own id. Progress rows are matched by the item's
 * template key, so edits and deletions must keep those keys stable.
 */
package ir.telraren.app.data.repository

import ir.telraren.app.data.local.dao.AnnualBudgetDao
import ir.telraren.app.data.local.dao.TeacherBudgetItemDao
import ir.telraren.app.data.local.entity.AnnualBudgetProgressEntity
import ir.telraren.app.data.local.entity.TeacherBudgetItemEntity
import ir.telraren.app.domain.curriculum.AnnualBudgetCatalog
import ir.telraren.app.domain.curriculum.BudgetItemTemplate
import ir.telraren.app.domain.curriculum.BudgetProgressStatus
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.Grade
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/** بودجه‌بندی سالانه؛ منبع عمومی از کاتالوگ و پیشرفت کاربر از Room است. */
@Singleton
class BudgetRepository @Inject constructor(
    private val annualBudgetDao: AnnualBudgetDao,
    private val teacherBudgetItemDao: TeacherBudgetItemDao
) {

    /**
     * Re-emits whenever either DAO flow emits, reusing the catalog list computed once per call;
     * combine emits nothing until both DAO flows have produced a first value.
     */
    fun observeBudget(classBookId: String, grade: Grade, subjectNames: List<String>): Flow<List<BudgetItem>> =
        combine(
            annualBudgetDao.observeByClassBook(classBookId),
            teacherBudgetItemDao.observeByClassBook(classBookId),
            flowOf(AnnualBudgetCatalog.itemsForSubjectNames(grade, subjectNames))
        ) { progress, teacherItems, templates ->
            mergeBudget(templates, teacherItems, progress)
        }

    /**
     * Same merge as the overload above, but the catalog side covers every template for the grade
     * rather than only the named subjects.
     */
    fun observeBudget(classBookId: String, grade: Grade): Flow<List<BudgetItem>> =
        combine(
            annualBudgetDao.observeByClassBook(classBookId),
            teacherBudgetItemDao.observeByClassBook(classBookId),
            flowOf(AnnualBudgetCatalog.itemsForGrade(grade))
        ) { progress, teacherItems, templates ->
            mergeBudget(templates, teacherItems, progress)
        }

    /**
     * Pairs each subject with its count of COMPLETED items. groupBy keeps first-appearance order,
     * so subjects follow the month-sorted budget, and a subject appears only if it has at least
     * one visible item.
     */
    fun observeSubjects(classBookId: String, grade: Grade): Flow<List<Pair<String, Int>>> =
        observeBudget(classBookId, grade).map { items ->
            items.groupBy { it.template.subjectName }
                .map { (subject, subjectItems) ->
                    subject to subjectItems.count { it.status == BudgetProgressStatus.COMPLETED }
                }
        }

    suspend fun saveProgress(
        classBookId: String,
        itemKey: String,
        status: BudgetProgressStatus,
        note: String?
    ) {
        // The id is built from class book and item key, so each item has one progress row per
        // class book and a later save replaces it; a blank note is stored as null.
        annualBudgetDao.upsert(
            AnnualBudgetProgressEntity(
                id = "$classBookId-$itemKey",
                classBookId = classBookId,
                itemKey = itemKey,
                status = status.name,
                note = note?.takeIf { it.isNotBlank() },
                updatedAtEpoch = System.currentTimeMillis()
            )
        )
    }

    suspend fun saveBudgetItem(
        classBookId: String,
        subjectName: String,
        title: String,
        pageRange: String,
        jalaliMonth: Int,
        budgetDateIso: String?,
        existingOverlayId: String? = null,
        baseItemKey: String? = null,
        sortOrder: Int = 0
    ) {
        // Passing an existing overlay id rewrites that row. Without one, a new row is created: a
        // standalone custom item when baseItemKey is null, or an override of that catalog item
        // otherwise. isDeleted is always reset to false, so saving over a tombstone brings it
        // back.
        val id = existingOverlayId ?: UUID.randomUUID().toString()
        teacherBudgetItemDao.upsert(
            TeacherBudgetItemEntity(
                id = id,
                classBookId = classBookId,
                baseItemKey = baseItemKey,
                subjectName = subjectName.trim(),
                title = title.trim(),
                pageRange = pageRange.trim(),
                jalaliMonth = jalaliMonth,
                budgetDateIso = budgetDateIso?.takeIf { it.isNotBlank() },
                isDeleted = false,
                sortOrder = sortOrder
            )
        )
    }

    suspend fun deleteBudgetItem(classBookId: String, item: BudgetItem) {
        // Resolves the catalog key to hide: the item's own baseItemKey, or its template key when
        // it has no overlay, as for a plain catalog item.
        val baseKey = item.baseItemKey ?: item.template.key.takeIf { item.overlayId == null }
        val templateKey = item.template.key
        // A standalone custom item: its own row is rewritten as deleted, and with no baseItemKey
        // mergeBudget simply drops it from the live custom list.
        if (item.overlayId != null && item.baseItemKey == null) {
            teacherBudgetItemDao.upsert(
                TeacherBudgetItemEntity(
                    id = item.overlayId,
                    classBookId = classBookId,
                    baseItemKey = null,
                    subjectName = item.template.subjectName,
                    title = item.template.title,
                    pageRange = item.template.pageRange,
                    jalaliMonth = item.template.jalaliMonth,
                    budgetDateIso = item.template.budgetDateIso,
                    isDeleted = true,
                    sortOrder = item.template.sortOrder
                )
            )
        } else {
            // A catalog item: an existing overlay row is reused as the tombstone, otherwise a new
            // row is written; either way its baseItemKey puts the key into deletedBaseKeys.
            teacherBudgetItemDao.upsert(
                TeacherBudgetItemEntity(
                    id = item.overlayId ?: UUID.randomUUID().toString(),
                    classBookId = classBookId,
                    baseItemKey = baseKey ?: templateKey,
                    subjectName = item.template.subjectName,
                    title = item.template.title,
                    pageRange = item.template.pageRange,
                    jalaliMonth = item.template.jalaliMonth,
                    budgetDateIso = item.template.budgetDateIso,
                    isDeleted = true,
                    sortOrder = item.template.sortOrder
                )
            )
        }
        // The template key equals the catalog key for catalog items and the row id for custom
        // items, matching how mergeBudget looks up progress.
        annualBudgetDao.deleteByItemKey(classBookId, templateKey)
    }

    fun progressPercent(items: List<BudgetItem>): Int {
        if (items.isEmpty()) return 0
        val completed = items.count { it.status == BudgetProgressStatus.COMPLETED }
        // Integer division truncates: 2 of 3 completed gives 66, not 67.
        return completed * 100 / items.size
    }

    /**
     * Example: 66 becomes Persian digits followed by the Arabic percent sign.
     */
    fun formatProgressPercent(items: List<BudgetItem>): String =
        PersianDateFormatter.toPersianDigits(progressPercent(items)) + "٪"

    suspend fun renameSubject(classBookId: String, grade: Grade, oldName: String, newName: String) {
        val oldTrim = oldName.trim()
        val newTrim = newName.trim()
        // Blank names or an unchanged name make the call a no-op.
        if (oldTrim.isBlank() || newTrim.isBlank() || oldTrim == newTrim) return

        // Catalog items are matched by their catalog subject name, not by any renamed name an
        // overlay may already carry.
        val baseInSubject = AnnualBudgetCatalog.itemsForGrade(grade).filter { it.subjectName == oldTrim }
        // Snapshot read once; the checks below use it, not rows updated during this call.
        val teacherItems = teacherBudgetItemDao.getByClassBook(classBookId)

        // Live teacher rows under the old name, both custom items and catalog overrides, are
        // renamed in place.
        teacherItems.filter { !it.isDeleted && it.subjectName == oldTrim }.forEach { entity ->
            teacherBudgetItemDao.upsert(entity.copy(subjectName = newTrim))
        }

        baseInSubject.forEach { base ->
            val hasOverlay = teacherItems.any { it.baseItemKey == base.key && !it.isDeleted }
            // A catalog item without a live overlay gets a new override carrying the new name and
            // its catalog values. One whose overlay was renamed above or sits under another
            // subject is left as is. If the item is hidden by a tombstone, the new override stays
            // hidden, because deletedBaseKeys wins in mergeBudget.
            if (!hasOverlay) {
                teacherBudgetItemDao.upsert(
                    TeacherBudgetItemEntity(
                        id = UUID.randomUUID().toString(),
                        classBookId = classBookId,
                        baseItemKey = base.key,
                        subjectName = newTrim,
                        title = base.title,
                        pageRange = base.pageRange,
                        jalaliMonth = base.jalaliMonth,
                        budgetDateIso = base.budgetDateIso,
                        isDeleted = false,
                        sortOrder = base.sortOrder
                    )
                )
            }
        }
    }

    suspend fun deleteSubject(classBookId: String, grade: Grade, subjectName: String) {
        val trimmed = subjectName.trim()
        // Blank names are ignored.
        if (trimmed.isBlank()) return

        val baseInSubject = AnnualBudgetCatalog.itemsForGrade(grade).filter { it.subjectName == trimmed }
        val teacherItems = teacherBudgetItemDao.getByClassBook(classBookId)

        // Live rows in the subject become tombstones; for overrides, the kept baseItemKey hides
        // the catalog item as well.
        teacherItems.filter { !it.isDeleted && it.subjectName == trimmed }.forEach { entity ->
            teacherBudgetItemDao.upsert(entity.copy(isDeleted = true))
        }

        baseInSubject.forEach { base ->
            // A catalog item whose live overlay now sits under another subject is left alone.
            val movedAway = teacherItems.any { it.baseItemKey == base.key && !it.isDeleted && it.subjectName != trimmed }
            // The snapshot predates the updates above, so rows just tombstoned still look live
            // here, but their subject matches the deleted one, so they do not count as moved away.
            if (movedAway) return@forEach
            // Clears stored progress for the catalog item before it is hidden.
            annualBudgetDao.deleteByItemKey(classBookId, base.key)
            val hasDeletedTombstone = teacherItems.any { it.baseItemKey == base.key && it.isDeleted }
            // Writes a tombstone for a catalog item that had none in the snapshot, so it drops out
            // of mergeBudget even without an override row.
            if (!hasDeletedTombstone) {
                teacherBudgetItemDao.upsert(
                    TeacherBudgetItemEntity(
                        id = UUID.randomUUID().toString(),
                        classBookId = classBookId,
                        baseItemKey = base.key,
                        subjectName = base.subjectName,
                        title = base.title,
                        pageRange = base.pageRange,
                        jalaliMonth = base.jalaliMonth,
                        budgetDateIso = base.budgetDateIso,
                        isDeleted = true,
                        sortOrder = base.sortOrder
                    )
                )
            }
        }
    }

    private fun mergeBudget(
        templates: List<BudgetItemTemplate>,
        teacherItems: List<TeacherBudgetItemEntity>,
        progress: List<AnnualBudgetProgressEntity>
    ): List<BudgetItem> {
        // Progress is looked up by item key; if two rows share a key, the last one wins.
        val progressMap = progress.associateBy { it.itemKey }
        // Any deleted row with a baseItemKey hides that catalog item, even if a live override for
        // the same key also exists.
        val deletedBaseKeys = teacherItems
            .filter { it.isDeleted }
            .mapNotNull { it.baseItemKey }
            .toSet()
        // If several live overrides share a base key, associateBy keeps the last one.
        val overlayByBase = teacherItems
            .filter { !it.isDeleted && it.baseItemKey != null }
            .associateBy { it.baseItemKey!! }
        val standaloneCustom = teacherItems.filter { !it.isDeleted && it.baseItemKey == null }

        val merged = buildList {
            templates
                .filter { it.key !in deletedBaseKeys }
                .forEach { base ->
                    val overlay = overlayByBase[base.key]
                    // The copy keeps base.key, so progress and later deletes still use the catalog
                    // key; monthLabel is recomputed from the overridden month.
                    val template = if (overlay != null) {
                        base.copy(
                            subjectName = overlay.subjectName,
                            jalaliMonth = overlay.jalaliMonth,
                            monthLabel = AnnualBudgetCatalog.monthLabel(overlay.jalaliMonth),
                            title = overlay.title,
                            pageRange = overlay.pageRange,
                            sortOrder = overlay.sortOrder,
                            budgetDateIso = overlay.budgetDateIso
                        )
                    } else {
                        base
                    }
                    add(
                        template.toBudgetItem(
                            progress = progressMap[base.key],
                            overlayId = overlay?.id,
                            baseItemKey = base.key
                        )
                    )
                }

            // Custom items use their row id as template key, which is also the key for their
            // progress lookup.
            standaloneCustom.forEach { custom ->
                add(
                    BudgetItemTemplate(
                        key = custom.id,
                        subjectName = custom.subjectName,
                        jalaliMonth = custom.jalaliMonth,
                        monthLabel = AnnualBudgetCatalog.monthLabel(custom.jalaliMonth),
                        title = custom.title,
                        pageRange = custom.pageRange,
                        sortOrder = custom.sortOrder,
                        budgetDateIso = custom.budgetDateIso
                    ).toBudgetItem(
                        progress = progressMap[custom.id],
                        overlayId = custom.id,
                        baseItemKey = null
                    )
                )
            }
        }

        // Sorts by school-year month, then sortOrder, then subject name.
        return merged.sortedWith(
            compareBy<BudgetItem> { schoolMonthOrder(it.template.jalaliMonth) }
                .thenBy { it.template.sortOrder }
                .thenBy { it.template.subjectName }
        )
    }

    private fun BudgetItemTemplate.toBudgetItem(
        progress: AnnualBudgetProgressEntity?,
        overlayId: String?,
        baseItemKey: String?
    ) = BudgetItem(
        template = this,
        status = progress?.status?.let {
            // A stored status that no longer names an enum constant falls back to NOT_STARTED, as
            // does a missing progress row.
            runCatching { BudgetProgressStatus.valueOf(it) }.getOrDefault(BudgetProgressStatus.NOT_STARTED)
        } ?: BudgetProgressStatus.NOT_STARTED,
        note = progress?.note,
        overlayId = overlayId,
        baseItemKey = baseItemKey
    )

    /**
     * Maps months into school-year order starting at month 7: month 7 gives 0, 12 gives 5, 1 gives
     * 6 and 6 gives 11. Anything outside 1..12 gets 99 and sorts last.
     */
    private fun schoolMonthOrder(jalaliMonth: Int): Int =
        when (jalaliMonth) {
            in 7..12 -> jalaliMonth - 7
            in 1..6 -> jalaliMonth + 5
            else -> 99
        }
}
