package ir.telraren.app.feature.evaluation

/** How far a month's registration is complete. */
enum class MonthRegistrationStatus {
    /**
     * Ordered least to most complete, so compareTo and ordinal follow this order.
     */
    NONE,
    PARTIAL,
    COMPLETE
}
