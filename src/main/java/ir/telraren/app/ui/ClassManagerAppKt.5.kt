/*
 * Connects navigation destinations to their feature screens. Each wrapper receives the class id,
 * any student, sport or tournament ids, and the NavHostController. It passes the ids on to its
 * screen and turns the screen's callbacks into navigate calls, using routes built by AppRoute
 * create functions. The sport flow runs from the sports screen, to an archive per sport key, to
 * teams and league screens per tournament. When switching between teams and league, the helpers
 * trim the back stack so repeated switching does not pile up entries.
 */
package ir.telraren.app.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import ir.telraren.app.domain.model.SportType
import ir.telraren.app.feature.grouping.ClassGroupingScreen
import ir.telraren.app.feature.lottery.LotteryScreen
import ir.telraren.app.feature.sports.FootballLeagueScreen
import ir.telraren.app.feature.sports.FootballTeamsScreen
import ir.telraren.app.feature.sports.SportArchiveScreen
import ir.telraren.app.feature.sports.SportsScreen
import ir.telraren.app.feature.students.StudentEvaluationAnalysisScreen
import ir.telraren.app.feature.students.StudentPortfolioScreen
import ir.telraren.app.ui.navigation.AppRoute

// Private screen wrappers for the app's navigation destinations, with their navigation helpers.

@Composable
private fun LotteryContent(
    classId: String,
    controller: NavHostController,
    paddingValues: PaddingValues
) {
    // A drawn student id opens that student's profile in the same class.
    LotteryScreen(
        classId,
        onStudentResult = { studentId ->
            controller.navigate(AppRoute.StudentProfile.create(classId, studentId))
        }
    )
}

/**
 * A student picked while grouping opens the same profile route the lottery uses.
 */
@Composable
private fun ClassGroupingContent(
    classId: String,
    controller: NavHostController,
    paddingValues: PaddingValues
) {
    ClassGroupingScreen(
        classId,
        onStudentSelected = { studentId ->
            controller.navigate(AppRoute.StudentProfile.create(classId, studentId))
        }
    )
}

@Composable
private fun StudentPortfolioContent(
    classId: String,
    studentId: String,
    controller: NavHostController,
    paddingValues: PaddingValues
) {
    // The chosen subject name becomes the third route argument, after the class and student ids
    // this wrapper already holds.
    StudentPortfolioScreen(
        classId,
        studentId,
        onSubjectSelected = { subjectName ->
            controller.navigate(
                AppRoute.StudentSubjectPortfolio.create(classId, studentId, subjectName)
            )
        }
    )
}

@Composable
private fun StudentEvaluationContent(
    classId: String,
    studentId: String,
    controller: NavHostController,
    paddingValues: PaddingValues
) {
    // Same pattern as the portfolio wrapper, but the subject opens the evaluation route instead of
    // the subject portfolio route.
    StudentEvaluationAnalysisScreen(
        classId,
        studentId,
        onSubjectSelected = { subjectName ->
            controller.navigate(
                AppRoute.StudentSubjectEvaluation.create(classId, studentId, subjectName)
            )
        }
    )
}

@Composable
private fun SportsContent(
    classId: String,
    controller: NavHostController,
    paddingValues: PaddingValues
) {
    // The sport type's key, not the type itself, goes into the route; the archive wrapper gets it
    // back as sportKey and threads it into every later sport route.
    SportsScreen(
        classId,
        onOpenSportArchive = { sportType: SportType ->
            controller.navigate(AppRoute.SportArchive.create(classId, sportType.key))
        }
    )
}

@Composable
private fun SportArchiveContent(
    classId: String,
    controller: NavHostController,
    sportKey: String,
    paddingValues: PaddingValues
) {
    // Teams and league both get the archive's sportKey plus the chosen tournament; back pops the
    // archive, returning to whatever opened it.
    SportArchiveScreen(
        classId,
        onOpenTeams = { tournamentId ->
            controller.navigate(AppRoute.SportTeams.create(classId, sportKey, tournamentId))
        },
        onOpenLeague = { tournamentId ->
            controller.navigate(AppRoute.SportLeague.create(classId, sportKey, tournamentId))
        },
        onBack = {
            controller.popBackStack()
        }
    )
}

@Composable
private fun FootballTeamsContent(
    classId: String,
    controller: NavHostController,
    sportKey: String,
    tournamentId: String,
    paddingValues: PaddingValues
) {
    // The tournament this teams screen was opened for is passed as oldTournamentId so the helper
    // can rebuild this entry's route and pop it.
    FootballTeamsScreen(
        classId,
        onOpenLeague = { newTournamentId ->
            navigateToSportLeague(
                controller = controller,
                classId = classId,
                sportKey = sportKey,
                newTournamentId = newTournamentId,
                oldTournamentId = tournamentId
            )
        }
    )
}

// Opens the league screen and removes the current teams screen from the back stack.
private fun navigateToSportLeague(
    controller: NavHostController,
    classId: String,
    sportKey: String,
    newTournamentId: String,
    oldTournamentId: String
) {
    // Example: with archive, teams(t1) on the stack, choosing league t2 leaves archive,
    // league(t2), so back from the league skips the teams screen.
    controller.navigate(
        route = AppRoute.SportLeague.create(classId, sportKey, newTournamentId)
    ) {
        popUpTo(
            route = AppRoute.SportTeams.create(classId, sportKey, oldTournamentId)
        ) {
            inclusive = true
        }
    }
}

@Composable
private fun FootballLeagueContent(
    classId: String,
    tournamentId: String,
    controller: NavHostController,
    sportKey: String,
    paddingValues: PaddingValues
) {
    // Unlike the teams screen, the league screen also receives the tournament id from its route.
    FootballLeagueScreen(
        classId,
        tournamentId,
        onOpenTeams = { newTournamentId ->
            navigateToSportTeams(
                controller = controller,
                classId = classId,
                sportKey = sportKey,
                newTournamentId = newTournamentId
            )
        }
    )
}

// Opens the teams screen, clearing the back stack down to (but keeping) the sport archive.
private fun navigateToSportTeams(
    controller: NavHostController,
    classId: String,
    sportKey: String,
    newTournamentId: String
) {
    // Example: archive, league(t2), then teams t3 gives archive, teams(t3); toggling teams and
    // league in this flow keeps one entry above the archive.
    controller.navigate(
        route = AppRoute.SportTeams.create(classId, sportKey, newTournamentId)
    ) {
        // The archive route is rebuilt from classId and sportKey, so it must match the way
        // SportsContent built it from the sport type's key.
        popUpTo(
            route = AppRoute.SportArchive.create(classId, sportKey)
        ) {
            inclusive = false
        }
    }
}

@Composable
private fun FootballTeamsRootContent(
    classId: String,
    controller: NavHostController,
    paddingValues: PaddingValues
) {
    // This variant has no sport key and opens the FootballLeague route instead of the sport-keyed
    // SportLeague route.
    FootballTeamsScreen(
        classId,
        onOpenLeague = { tournamentId ->
            navigateToFootballLeague(
                controller = controller,
                classId = classId,
                tournamentId = tournamentId
            )
        }
    )
}

// Opens the football league screen and removes the teams screen from the back stack.
private fun navigateToFootballLeague(
    controller: NavHostController,
    classId: String,
    tournamentId: String
) {
    controller.navigate(
        route = AppRoute.FootballLeague.create(classId, tournamentId)
    ) {
        // Taken from the current entry, the teams screen that made this call, so it matches that
        // entry whatever tournament it was created for.
        popUpTo(
            route = controller.currentBackStackEntry?.destination?.route
                ?: AppRoute.FootballTeams.create(classId, tournamentId)
        ) {
            // If the controller has no current entry or route, the teams route built from the new
            // tournament id is used instead; inclusive removes the teams entry so back skips it.
            inclusive = true
        }
    }
}
