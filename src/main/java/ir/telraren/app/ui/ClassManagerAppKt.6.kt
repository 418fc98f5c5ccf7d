/*
 * Wraps feature screens as content for the app's navigation graph. Each wrapper turns a screen's
 * callbacks into navigate or popBackStack calls on the shared NavHostController, with routes built
 * by AppRoute from the account and the ids the screen hands back. Callbacks are remembered and
 * keyed on the controller and the values they capture, so recompositions reuse the same lambda
 * until one of those values changes.
 */
package ir.telraren.app.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import ir.telraren.app.feature.sports.FootballLeagueScreen
import ir.telraren.app.ui.navigation.AppRoute

// Screen-content helpers used by the main app composable's navigation graph.
@Composable
private fun FootballLeagueContent(account: String, leagueId: String, nav: NavHostController, padding: PaddingValues) {
    // Before pushing the team route, the back stack is popped down to the account's Sports entry,
    // which stays because inclusive is false, so any screens above Sports are dropped.
    val openTeam = androidx.compose.runtime.remember(nav, account) {
        { teamId: String -> nav.navigate(AppRoute.FootballTeams.create(account, teamId)) { popUpTo(AppRoute.Sports.create(account)) { inclusive = false } } }
    }
    FootballLeagueScreen(account = account, leagueId = leagueId, onOpenTeam = openTeam)
}

@Composable
private fun ObjectivesNavContent(account: String, nav: NavHostController, padding: PaddingValues) {
    // Both lambdas capture only the controller and the account, so those are the only remember
    // keys.
    val goObjectives = androidx.compose.runtime.remember(nav, account) { { nav.navigate(AppRoute.Objectives.create(account)) } }
    val goEvaluation = androidx.compose.runtime.remember(nav, account) { { nav.navigate(AppRoute.EvaluationReport.create(account)) } }
    ir.telraren.app.feature.evaluation.EvaluationScreen(
        account = account,
        onOpenObjectives = goObjectives,
        onOpenEvaluation = goEvaluation,
    )
}


@Composable
private fun ObjectivesGradeContent(account: String, nav: NavHostController, padding: PaddingValues) {
    // goGrade pushes the grade's list, while goDetail jumps straight to a subject's detail within
    // the grade.
    val goGrade = androidx.compose.runtime.remember(nav, account) { { g: Int -> nav.navigate(AppRoute.ObjectivesGrade.create(account, g)) } }
    val goDetail = androidx.compose.runtime.remember(nav, account) { { g: Int, s: String -> nav.navigate(AppRoute.ObjectiveDetailGrade.create(account, g, s)) } }
    ir.telraren.app.feature.objectives.ObjectivesEntryScreen(
        account = account,
        onOpenGrade = goGrade,
        onOpenSubject = goDetail,
    )
}


@Composable
private fun ObjectivesListContent(account: String, nav: NavHostController, grade: Int, padding: PaddingValues) {
    // The grade is a key, so the lambda is rebuilt when the grade changes instead of keeping the
    // old grade.
    val open = androidx.compose.runtime.remember(nav, account, grade) { { s: String -> nav.navigate(AppRoute.ObjectiveDetailGrade.create(account, grade, s)) } }
    ir.telraren.app.feature.objectives.ObjectivesScreen(
        account = account,
        onOpenSubject = open,
    )
}


@Composable
private fun ObjectiveDetailContent(account: String, subject: String?, padding: PaddingValues) {
    // The subject must be present; if it is null, the `!!` throws a NullPointerException before
    // the screen is shown.
    ir.telraren.app.feature.objectives.ObjectiveDetailScreen(
        account = account,
        subject = subject!!,
    )
}


@Composable
private fun ObjectiveDetailAltContent(account: String, subject: String?, padding: PaddingValues) {
    // Shows the same detail screen with the same non-null subject rule, and it has no navigation
    // callbacks.
    ir.telraren.app.feature.objectives.ObjectiveDetailScreen(
        account = account,
        subject = subject!!,
    )
}


@Composable
private fun BudgetEntryContent(account: String, nav: NavHostController, padding: PaddingValues) {
    val goGrade = androidx.compose.runtime.remember(nav, account) {
        { grade: Int -> nav.navigate(AppRoute.BudgetGrade.create(account, grade)) }
    }
    ir.telraren.app.feature.budget.BudgetEntryScreen(
        account = account,
        onOpenGrade = goGrade,
    )
}


@Composable
private fun HomeworkListContent(account: String, nav: NavHostController, padding: PaddingValues) {
    // This plain push leaves every existing entry in place, unlike openHomeworkDetail.
    val openHw = androidx.compose.runtime.remember(nav, account) {
        { assignmentId: String ->
            nav.navigate(AppRoute.HomeworkDetail.create(account, assignmentId))
        }
    }
    ir.telraren.app.feature.homework.HomeworkListScreen(
        account = account,
        onOpenAssignment = openHw,
    )
}


// Opens a homework's detail, keeping the homework list below it on the back stack.
internal fun openHomeworkDetail(nav: NavHostController, account: String, homeworkId: String) {
    nav.navigate(AppRoute.HomeworkDetail.create(account, homeworkId)) {
        // For example, a stack of Homework then detail A becomes Homework then detail B when B is
        // opened, not Homework, A, B.
        popUpTo(AppRoute.Homework.create(account)) { inclusive = false }
    }
}


@Composable
private fun HomeworkDetailContent(account: String, assignmentId: String, nav: NavHostController, padding: PaddingValues) {
    // The key is only the controller, since popping needs no route; it removes the top entry.
    val backToList: () -> Unit = androidx.compose.runtime.remember(nav) { { nav.popBackStack() } }
    ir.telraren.app.feature.homework.HomeworkDetailScreen(
        account = account,
        assignmentId = assignmentId,
        onBack = backToList,
    )
}
