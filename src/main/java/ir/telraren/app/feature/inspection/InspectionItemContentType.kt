package ir.telraren.app.feature.inspection

import ir.telraren.app.data.repository.ClassInspection

/** Content type hint for the inspection at an index. */
internal fun inspectionItemContentType(
    items: List<ClassInspection>,
    contentType: (ClassInspection) -> Any?,
): (Int) -> Any? =
    { index -> contentType(items[index]) }
