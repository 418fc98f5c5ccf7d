package ir.telraren.app.feature.inspection

import ir.telraren.app.data.repository.ClassInspection

/** No per-item content type. */
internal val InspectionItemDefaultContentType: (ClassInspection) -> Any? = { _ -> null }
