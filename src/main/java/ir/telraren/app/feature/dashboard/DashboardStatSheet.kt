/*
 * Lists the dashboard's student stat sheets, each with a Persian display title.
 */
package ir.telraren.app.feature.dashboard

enum class DashboardStatSheet(val title: String) {
    ALL("همه دانش‌آموزان"),
    PRESENT("حاضرین امروز"),
    ABSENT("غایبین امروز"),
    UNMARKED("بدون ثبت")
}
