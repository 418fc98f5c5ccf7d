package ir.telraren.app.feature.silence

/** حالت صورت کلاسندا بر اساس میزان صدای محیط */
enum class KlasyndaMood {
    /**
     * Listed from quietest to loudest; SLEEPING is the default UI state.
     */
    SLEEPING,    // خواب
    DROWSY,      // خواب‌آلود
    AWAKE_ANGRY, // بیدار و عصبانی
}
