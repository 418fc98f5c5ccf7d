package ir.telraren.app.feature.inspection

import ir.telraren.app.data.repository.ClassInspection

/** Item key for the inspection at an index. */
internal fun inspectionItemKey(items: List<ClassInspection>, key: (ClassInspection) -> Any): (Int) -> Any =
    { index -> key(items[index]) }
