package ir.telraren.app.feature.lessonpoints

// Inner tabs of the page.
enum class LessonPointsTab { RANKING, ACTIVITIES, EXPORT }
