package ir.telraren.app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import ir.telraren.app.domain.license.LicenseGateState
import ir.telraren.app.feature.backup.BackupScreen
import ir.telraren.app.feature.backup.RestoreScreen
import ir.telraren.app.feature.books.ArchivedBooksScreen
import ir.telraren.app.feature.books.BooksViewModel
import ir.telraren.app.feature.books.CreateBookScreen
import ir.telraren.app.feature.books.EditBookScreen
import ir.telraren.app.feature.budget.BudgetScreen
import ir.telraren.app.feature.clasika.AccountWebLightbox
import ir.telraren.app.feature.clasika.AccountWebViewModel
import ir.telraren.app.feature.clasika.ClasikaConnectLightbox
import ir.telraren.app.feature.clasika.ClasikaConnectViewModel
import ir.telraren.app.feature.classaward.ClassAwardScreen
import ir.telraren.app.feature.homework.AddHomeworkScreen
import ir.telraren.app.feature.homework.HomeworkScreen
import ir.telraren.app.feature.honors.HonorsScreen
import ir.telraren.app.feature.inspection.InspectionDetailScreen
import ir.telraren.app.feature.inspection.InspectionFormScreen
import ir.telraren.app.feature.inspection.InspectionScreen
import ir.telraren.app.feature.lessonplan.DailyLessonPlanScreen
import ir.telraren.app.feature.lessonpoints.LessonPointsScreen
import ir.telraren.app.feature.license.LicenseScreen
import ir.telraren.app.feature.lock.PinSetupScreen
import ir.telraren.app.feature.portal.ParentMessagesScreen
import ir.telraren.app.feature.portal.SendToClasikaScreen
import ir.telraren.app.feature.privacy.CopyrightSourcesScreen
import ir.telraren.app.feature.privacy.PrivacyPolicyScreen
import ir.telraren.app.feature.profile.TeacherAttendanceHubScreen
import ir.telraren.app.feature.profile.TeacherProfileScreen
import ir.telraren.app.feature.reminders.RemindersScreen
import ir.telraren.app.feature.reportcard.ReportCardEditorScreen
import ir.telraren.app.feature.reportcard.ReportCardListScreen
import ir.telraren.app.feature.reports.BookReportsScreen
import ir.telraren.app.feature.reports.CustomReportScreen
import ir.telraren.app.feature.reports.EvaluationReportScreen
import ir.telraren.app.feature.reports.FullReportScreen
import ir.telraren.app.feature.reports.HomeworkReportScreen
import ir.telraren.app.feature.reports.ReportsScreen
import ir.telraren.app.feature.settings.SettingsScreen
import ir.telraren.app.feature.shell.BookShell
import ir.telraren.app.feature.shell.MainShell
import ir.telraren.app.feature.silence.SilenceScreen
import ir.telraren.app.feature.splash.SplashScreen
import ir.telraren.app.feature.students.AddStudentScreen
import ir.telraren.app.feature.students.StudentAttendanceAnalysisScreen
import ir.telraren.app.feature.students.StudentSubjectEvaluationScreen
import ir.telraren.app.feature.students.StudentSubjectPortfolioScreen
import ir.telraren.app.feature.welcome.WelcomeScreen
import ir.telraren.app.ui.components.LicenseRequiredLightbox
import ir.telraren.app.ui.navigation.AppRoute
import ir.telraren.app.ui.navigation.navigateReminderFollowUp
import java.net.URLDecoder

/**
 * Hosts every route in one NavHost that starts at Splash, with the license gate and the Clasika
 * dialogs drawn over it. Book routes carry a string "bookId". booksViewModel is shared by the
 * Books list and the create-book flow.
 */
@Composable
fun ClassManagerApp(
    licenseGate: LicenseGateState,
    onLicenseGranted: () -> Unit,
    requiresPinSetup: State<Boolean>,
    onOpenLicenseUpgrade: () -> Unit,
    booksViewModel: BooksViewModel,
    clasikaViewModel: ClasikaConnectViewModel,
    accountWebViewModel: AccountWebViewModel,
) {
    // rememberNavController keeps the same controller across recompositions. Every callback below
    // captures this one instance.
    val navController = rememberNavController()
    // The license and Clasika dialogs are drawn above the navigation host.
    Box(Modifier.fillMaxSize()) {
        NavHost(
            navController = navController,
            startDestination = AppRoute.Splash.route,
        ) {
            composable(AppRoute.Splash.route) {
                // The target route is chosen by SplashScreen. Splash is popped inclusive, so back
                // from the first real screen does not return to the splash.
                SplashScreen(
                    onGranted = { route ->
                        navController.navigate(route) { popUpTo(AppRoute.Splash.route) { inclusive = true } }
                    },
                )
            }
            composable(AppRoute.License.route) {
                // Continuing removes License from the stack, so back from Welcome does not reopen
                // it. Creating a book first replaces License with Books and then pushes CreateBook
                // on top, so back from the new-book form lands on Books rather than on the license
                // screen.
                LicenseScreen(
                    onContinue = { navController.navigate(AppRoute.Welcome.route) { popUpTo(AppRoute.License.route) { inclusive = true } } },
                    onCreateBook = { navController.navigate(AppRoute.Books.route) { popUpTo(AppRoute.License.route) { inclusive = true } }; navController.navigate(AppRoute.CreateBook.route) },
                    isOnboarding = true,
                    onLicenseGranted = onLicenseGranted,
                )
            }
            composable(AppRoute.LicenseUpgrade.route) {
                // In upgrade mode the screen sits on top of an existing route. Continuing
                // navigates up and back pops, and both return to the screen that opened it.
                // onLicenseGranted is the same callback used during onboarding.
                LicenseScreen(
                    onContinue = { navController.navigateUp() },
                    onBack = navController::popBackStack,
                    isOnboarding = false,
                    onLicenseGranted = onLicenseGranted,
                )
            }
            composable(AppRoute.PinSetup.route) {
                // PinSetup is popped inclusive once setup finishes, so back from Books cannot
                // reopen the PIN form.
                PinSetupScreen(
                    onContinue = { navController.navigate(AppRoute.Books.route) { popUpTo(AppRoute.PinSetup.route) { inclusive = true } } },
                )
            }
            composable(AppRoute.Privacy.route) {
                PrivacyPolicyScreen(onBack = navController::popBackStack)
            }
            composable(AppRoute.CopyrightSources.route) {
                CopyrightSourcesScreen(onBack = navController::popBackStack)
            }
            composable(AppRoute.Welcome.route) {
                // requiresPinSetup.value is read inside the click handler, not during composition.
                // The choice between PinSetup and Books uses the value at the moment of the tap,
                // and a later change to that State does not recompose WelcomeScreen.
                WelcomeScreen(
                    onEnterTeacherPin = {
                        navController.navigate(
                            if (requiresPinSetup.value) {
                                AppRoute.PinSetup.route
                            } else {
                                AppRoute.Books.route
                            },
                        )
                    },
                    onCreateBook = { navController.navigate(AppRoute.CreateBook.route) },
                    onRestore = { navController.navigate(AppRoute.Restore.route) },
                    onOpenGuide = { navController.navigate(AppRoute.Guide.route) },
                )
            }
            // The main-shell routes (Books, Guide, Reminders, Reports, Settings) take no
            // arguments. MainShell receives the route string of the screen it wraps.
            composable(AppRoute.Books.route) {
                MainShell(
                    route = AppRoute.Books.route,
                    navController = navController,
                ) {
                    BooksScreen(
                        viewModel = booksViewModel,
                        onCreateBook = { navController.navigate(AppRoute.CreateBook.route) },
                        onOpenBook = { bookId ->
                            navController.navigate(AppRoute.Dashboard.create(bookId))
                        },
                        onArchivedBooks = { navController.navigate(AppRoute.ArchivedBooks.route) },
                        onEditBook = { bookId -> navController.navigate(AppRoute.EditBook.create(bookId)) },
                        onBackupBook = { bookId -> navController.navigate(AppRoute.BookBackup.create(bookId)) },
                    )
                }
            }
            // The archive hands back a whole book, and only its id goes into the edit route.
            composable(AppRoute.ArchivedBooks.route) {
                ArchivedBooksScreen(
                    onBack = navController::popBackStack,
                    onEditBook = { book -> navController.navigate(AppRoute.EditBook.create(book.id)) },
                )
            }
            composable(AppRoute.Guide.route) {
                MainShell(
                    route = AppRoute.Guide.route,
                    navController = navController,
                ) {
                    AppGuideScreen()
                }
            }
            composable(AppRoute.Reminders.route) {
                MainShell(
                    route = AppRoute.Reminders.route, navController = navController,
                ) {
                    // A reminder supplies both a book id and a route key. Because
                    // navigateReminderFollowUp receives the book id explicitly, this list on the
                    // main shell can open screens that belong to a book.
                    RemindersScreen(
                        onOpenFollowUp = { bookId, routeKey -> navigateReminderFollowUp(navController, bookId, routeKey) },
                    )
                }
            }
            composable(AppRoute.Reports.route) {
                MainShell(
                    route = AppRoute.Reports.route, navController = navController,
                ) {
                    ReportsScreen(onOpenBook = { bookId -> navController.navigate(AppRoute.BookReports.create(bookId)) })
                }
            }
            composable(AppRoute.Settings.route) {
                MainShell(
                    route = AppRoute.Settings.route, navController = navController,
                ) {
                    SettingsScreen(
                        onOpenBackup = { navController.navigate(AppRoute.Backup.route) },
                        onOpenRestore = { navController.navigate(AppRoute.Restore.route) },
                        onOpenGuide = { navController.navigate(AppRoute.Guide.route) },
                        onOpenPrivacy = { navController.navigate(AppRoute.Privacy.route) },
                        onOpenCopyrightSources = { navController.navigate(AppRoute.CopyrightSources.route) },
                    )
                }
            }
            composable(AppRoute.Backup.route) {
                BackupScreen(onBack = navController::popBackStack)
            }
            composable(
                AppRoute.BookBackup.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                // A missing bookId becomes an empty string rather than null. Every book route
                // below reads its arguments the same way, so the screens can receive an empty id.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                BackupScreen(
                    initialBookId = bookId,
                    onBack = navController::popBackStack,
                )
            }
            composable(AppRoute.Restore.route) {
                RestoreScreen(
                    onBack = navController::popBackStack,
                    onOpenBooks = {
                        navController.navigate(AppRoute.Books.route) {
                            // Restore is popped inclusive, so back from Books after a restore does
                            // not reopen the restore screen.
                            popUpTo(AppRoute.Restore.route) { inclusive = true }
                        }
                    },
                )
            }
            composable(AppRoute.CreateBook.route) {
                // popBackStack() returns false when no entry could be popped, for example when
                // CreateBook is the only entry. Books is then opened instead, so back still leads
                // somewhere. launchSingleTop only prevents a second Books entry when Books is
                // already on top of the stack.
                CreateBookScreen(
                    onBack = { if (!navController.popBackStack()) navController.navigate(AppRoute.Books.route) { launchSingleTop = true } },
                    onCreate = { draft -> booksViewModel.createBook(draft) { book ->
                        booksViewModel.requestRuntimeRefresh()
                        // The refresh is requested on the shared booksViewModel before Books is
                        // shown. BooksScreen receives that same instance, so the list that appears
                        // reads from the view model that was just asked to refresh.
                        navController.navigate(AppRoute.Books.route) { launchSingleTop = true }
                    } },
                )
            }
            // Saving and going back both pop, returning to whichever screen opened the editor:
            // Books, the archive, or a teacher profile.
            composable(
                AppRoute.EditBook.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                EditBookScreen(
                    bookId = bookId,
                    onBack = navController::popBackStack,
                    onSaved = navController::popBackStack,
                )
            }
            composable(
                AppRoute.Dashboard.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // The shell's padding is applied first and 20 dp is added inside it. Dashboard
                // content therefore sits within the shell's insets plus a 20 dp margin.
                BookShell(
                    bookId = bookId, navController = navController,
                ) { padding ->
                    Column(Modifier.fillMaxSize().padding(padding).padding(20.dp)) {
                        // DashboardScreen hands back ready-made route strings, and they are passed
                        // to navigate() unchanged. Each one has to match a route registered in
                        // this graph.
                        DashboardScreen(bookId = bookId, onNavigate = { navController.navigate(it) })
                    }
                }
            }
            composable(
                AppRoute.SendToClasika.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                BookShell(bookId = bookId, navController = navController) {
                    // Connection management goes through clasikaViewModel rather than a route. The
                    // same view model is given to ClasikaConnectLightbox, which is drawn over the
                    // NavHost, and ParentMessages below does the same.
                    SendToClasikaScreen(
                        onBack = navController::popBackStack,
                        onOpenConnection = {
                            clasikaViewModel.openConnectionManager()
                        },
                        onOpenMessages = {
                            navController.navigate(AppRoute.ParentMessages.create(bookId))
                        },
                    )
                }
            }
            composable(
                AppRoute.ParentMessages.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                BookShell(bookId = it.arguments?.getString("bookId").orEmpty(), navController = navController) {
                    ParentMessagesScreen(
                        onBack = navController::popBackStack,
                        onOpenConnection = {
                            clasikaViewModel.openConnectionManager()
                        },
                    )
                }
            }
            composable(
                AppRoute.TeacherProfile.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                BookShell(
                    bookId = bookId,
                    navController = navController,
                ) {
                    // Follow-ups from the teacher profile use the same navigateReminderFollowUp
                    // helper as the reminders list, with this entry's bookId.
                    TeacherProfileScreen(
                        onBack = navController::popBackStack,
                        onEditTeacher = {
                            navController.navigate(AppRoute.EditBook.create(bookId))
                        },
                        onEvaluation = {
                            navController.navigate(AppRoute.ClassEvaluationAnalysis.create(bookId))
                        },
                        onAttendance = {
                            navController.navigate(AppRoute.TeacherAttendanceHub.create(bookId))
                        },
                        onOpenFollowUp = { followUpRoute ->
                            navigateReminderFollowUp(navController, bookId, followUpRoute)
                        },
                    )
                }
            }
            composable(
                AppRoute.TeacherAttendanceHub.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                BookShell(
                    bookId = bookId,
                    navController = navController,
                ) {
                    TeacherAttendanceHubScreen(bookId = bookId)
                }
            }
            composable(
                AppRoute.ClassEvaluationAnalysis.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                BookShell(
                    bookId = bookId,
                    navController = navController,
                ) { padding ->
                    ClassEvaluationAnalysisScreen(
                        bookId = bookId,
                        padding = padding,
                        onBack = {
                            if (!navController.popBackStack()) {
                                // When this is the only entry, back opens the teacher profile of
                                // the same book. launchSingleTop keeps a profile that is already
                                // on top from being duplicated.
                                navController.navigate(AppRoute.TeacherProfile.create(bookId)) {
                                    launchSingleTop = true
                                }
                            }
                        },
                    )
                }
            }
            composable(
                AppRoute.BookSettings.route,
                arguments =
                    listOf(
                        navArgument("bookId") { type = NavType.StringType },
                        navArgument("tab") { type = NavType.StringType; defaultValue = "" },
                    ),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // tab is declared with defaultValue "", so the route may omit it. A blank tab is
                // passed on as a null initialCategory, so no particular category is requested from
                // BookSettingsScreen.
                val tab = it.arguments?.getString("tab").orEmpty()
                BookShell(bookId = bookId, navController = navController) { padding ->
                    BookSettingsScreen(bookId, padding, onBack = { if (!navController.popBackStack()) navController.navigate(AppRoute.Dashboard.create(bookId)) { launchSingleTop = true } }, initialCategory = tab.takeIf { it.isNotBlank() })
                }
            }
            composable(
                AppRoute.BookReminders.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // As with settings and reports, back falls back to this book's dashboard when
                // nothing can be popped.
                BookShell(bookId = bookId, navController = navController) { padding ->
                    BookRemindersScreen(bookId, padding, onBack = { if (!navController.popBackStack()) navController.navigate(AppRoute.Dashboard.create(bookId)) { launchSingleTop = true } })
                }
            }
            composable(
                AppRoute.BookReports.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                BookShell(bookId = bookId, navController = navController) { padding ->
                    BookReportsScreen(bookId, padding, onBack = { if (!navController.popBackStack()) navController.navigate(AppRoute.Dashboard.create(bookId)) { launchSingleTop = true } }, onCustomReport = { navController.navigate(AppRoute.CustomReport.create(bookId)) })
                }
            }
            composable(AppRoute.Students.route, arguments = listOf(navArgument("bookId") { type = NavType.StringType })) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                BookShell(bookId = bookId, navController = navController) { padding ->
                    StudentsScreen(bookId, padding, onAdd = { navController.navigate(AppRoute.AddStudent.create(bookId)) }, onOpenStudent = { studentId -> navController.navigate(AppRoute.StudentProfile.create(bookId, studentId)) })
                }
            }
            // Saving and going back both pop, returning to the screen that opened the form.
            composable(AppRoute.AddStudent.route, arguments = listOf(navArgument("bookId") { type = NavType.StringType })) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                AddStudentScreen(bookId, onBack = navController::popBackStack, onSaved = navController::popBackStack)
            }
            composable(
                AppRoute.EditStudent.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }, navArgument("studentId") { type = NavType.StringType }),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                AddStudentScreen(bookId, onBack = navController::popBackStack, onSaved = navController::popBackStack)
            }
            composable(
                AppRoute.StudentProfile.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }, navArgument("studentId") { type = NavType.StringType }),
            ) { backStackEntry ->
                val bookId = backStackEntry.arguments?.getString("bookId").orEmpty()
                // onEdit uses this studentId from the route. The portfolio, evaluation, summary
                // and report-card callbacks instead use the student id that StudentProfileScreen
                // passes back.
                val studentId = backStackEntry.arguments?.getString("studentId").orEmpty()
                BookShell(
                    bookId = bookId, navController = navController,
                ) { padding ->
                    StudentProfileScreen(
                        bookId = bookId, studentId = studentId, padding = padding,
                        onBack = { if (!navController.popBackStack()) navController.navigate(AppRoute.Students.create(bookId)) { launchSingleTop = true } },
                        onEdit = { navController.navigate(AppRoute.EditStudent.create(bookId, studentId)) },
                        onSubjectPortfolio = { routeStudentId, subject ->
                            navController.navigate(AppRoute.StudentSubjectPortfolio.create(bookId, routeStudentId, subject))
                        },
                        onEvaluation = { evaluationStudentId ->
                            navController.navigate(
                                AppRoute.StudentEvaluationAnalysis.create(
                                    bookId,
                                    evaluationStudentId,
                                ),
                            )
                        },
                        onStudentSummary = { summaryStudentId, summarySubject ->
                            if (summarySubject.isNullOrBlank()) {
                                // A null or blank subject means the whole-student summary, so
                                // attendance analysis opens. Any other subject opens that
                                // subject's evaluation. StudentPortfolio repeats this rule below
                                // and should stay in step with it.
                                navController.navigate(AppRoute.StudentAttendanceAnalysis.create(bookId, summaryStudentId))
                            } else {
                                navController.navigate(
                                    AppRoute.StudentSubjectEvaluation.create(
                                        bookId,
                                        summaryStudentId,
                                        summarySubject,
                                    ),
                                )
                            }
                        },
                        onReportCards = { reportCardsStudentId ->
                            navController.navigate(
                                AppRoute.StudentReportCards.create(bookId, reportCardsStudentId),
                            )
                        },
                        onOpenFollowUp = { followUpRoute ->
                            navigateReminderFollowUp(navController, bookId, followUpRoute)
                        },
                    )
                }
            }
            composable(
                AppRoute.StudentPortfolio.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }, navArgument("studentId") { type = NavType.StringType }),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                val studentId = it.arguments?.getString("studentId").orEmpty()
                // When nothing can be popped, back opens the profile of the same student in the
                // same book.
                BookShell(bookId = bookId, navController = navController) { padding ->
                    StudentPortfolioScreen(
                        bookId, studentId, padding,
                        onBack = { if (!navController.popBackStack()) navController.navigate(AppRoute.StudentProfile.create(bookId, studentId)) { launchSingleTop = true } },
                        onSubjectPortfolio = { routeStudentId, subject -> navController.navigate(AppRoute.StudentSubjectPortfolio.create(bookId, routeStudentId, subject)) },
                        onEvaluation = { evaluationStudentId -> navController.navigate(AppRoute.StudentEvaluationAnalysis.create(bookId, evaluationStudentId)) },
                        onStudentSummary = { summaryStudentId, summarySubject ->
                            if (summarySubject.isNullOrBlank()) {
                                navController.navigate(AppRoute.StudentAttendanceAnalysis.create(bookId, summaryStudentId))
                            } else {
                                navController.navigate(AppRoute.StudentSubjectEvaluation.create(bookId, summaryStudentId, summarySubject))
                            }
                        },
                        onReportCards = { reportCardsStudentId -> navController.navigate(AppRoute.StudentReportCards.create(bookId, reportCardsStudentId)) },
                    )
                }
            }
            composable(
                AppRoute.StudentSubjectPortfolio.route,
                arguments = listOf(
                    navArgument("bookId") { type = NavType.StringType },
                    navArgument("studentId") { type = NavType.StringType },
                    navArgument("subjectName") { type = NavType.StringType },
                ),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                val studentId = it.arguments?.getString("studentId").orEmpty()
                BookShell(bookId = bookId, navController = navController) {
                    StudentSubjectPortfolioScreen(
                        bookId = bookId,
                        studentId = studentId,
                    )
                }
            }
            composable(
                AppRoute.StudentEvaluationAnalysis.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }, navArgument("studentId") { type = NavType.StringType }),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                val studentId = it.arguments?.getString("studentId").orEmpty()
                BookShell(bookId = bookId, navController = navController) { padding ->
                    StudentEvaluationAnalysisScreen(
                        bookId = bookId,
                        studentId = studentId,
                        padding = padding,
                        onBack = { if (!navController.popBackStack()) navController.navigate(AppRoute.StudentProfile.create(bookId, studentId)) { launchSingleTop = true } },
                    )
                }
            }
            composable(
                AppRoute.StudentSubjectEvaluation.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }, navArgument("studentId") { type = NavType.StringType }, navArgument("subjectName") { type = NavType.StringType }),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                BookShell(bookId = bookId, navController = navController) {
                    StudentSubjectEvaluationScreen(
                        onBack = navController::popBackStack,
                    )
                }
            }
            composable(
                AppRoute.StudentReportCards.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }, navArgument("studentId") { type = NavType.StringType }),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                val studentId = it.arguments?.getString("studentId").orEmpty()
                BookShell(bookId = bookId, navController = navController) {
                    // The editor route is built from this entry's bookId and studentId plus the
                    // card id that the list hands back.
                    ReportCardListScreen(
                        onBack = navController::popBackStack,
                        onOpenCard = { reportCardId -> navController.navigate(AppRoute.StudentReportCardEditor.create(bookId, studentId, reportCardId)) },
                    )
                }
            }
            composable(
                AppRoute.StudentReportCardEditor.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }, navArgument("studentId") { type = NavType.StringType }, navArgument("reportCardId") { type = NavType.StringType }),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                BookShell(bookId = bookId, navController = navController) {
                    ReportCardEditorScreen(
                        onBack = navController::popBackStack,
                    )
                }
            }
            composable(
                AppRoute.StudentAttendanceAnalysis.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }, navArgument("studentId") { type = NavType.StringType }),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                val studentId = it.arguments?.getString("studentId").orEmpty()
                BookShell(bookId = bookId, navController = navController) {
                    StudentAttendanceAnalysisScreen(bookId, studentId)
                }
            }
            composable(
                AppRoute.Sports.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                BookShell(bookId = bookId, navController = navController) { padding ->
                    SportsScreen(bookId, padding, onTournament = { sport, tournamentId -> navController.navigate(AppRoute.SportTeams.create(bookId, sport, tournamentId)) }, onMedalArchive = { sport -> navController.navigate(AppRoute.SportArchive.create(bookId, sport)) }, onFootballHome = { tournamentId -> navController.navigate(AppRoute.FootballTeams.create(bookId, tournamentId)) })
                }
            }
            composable(
                AppRoute.Honors.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                BookShell(bookId = bookId, navController = navController) {
                    HonorsScreen(bookId)
                }
            }
            composable(
                AppRoute.SportArchive.route,
                arguments =
                    listOf(
                        navArgument("bookId") { type = NavType.StringType },
                        navArgument("sportType") { type = NavType.StringType },
                    ),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // sport is captured once from the entry and reused, so the teams and league
                // screens opened from the archive stay on the same sport as the archive.
                val sport = it.arguments?.getString("sportType").orEmpty()
                BookShell(bookId = bookId, navController = navController) { padding ->
                    SportArchiveScreen(
                        bookId = bookId, sportType = sport, padding = padding,
                        onBack = { if (!navController.popBackStack()) navController.navigate(AppRoute.Sports.create(bookId)) { launchSingleTop = true } },
                        onTeams = { tournamentId -> navController.navigate(AppRoute.SportTeams.create(bookId, sport, tournamentId)) },
                        onLeague = { tournamentId -> navController.navigate(AppRoute.SportLeague.create(bookId, sport, tournamentId)) },
                    )
                }
            }
            composable(
                AppRoute.SportTeams.route,
                arguments =
                    listOf(
                        navArgument("bookId") { type = NavType.StringType },
                        navArgument("sportType") { type = NavType.StringType },
                        navArgument("tournamentId") { type = NavType.StringType },
                    ),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                val sport = it.arguments?.getString("sportType").orEmpty()
                val tournamentId = it.arguments?.getString("tournamentId").orEmpty()
                BookShell(bookId = bookId, navController = navController) { padding ->
                    SportTeamsScreen(
                        bookId = bookId, sportType = sport, tournamentId = tournamentId, padding = padding,
                        onBack = { if (!navController.popBackStack()) navController.navigate(AppRoute.Sports.create(bookId)) { launchSingleTop = true } },
                        onArchive = { tourId -> navController.navigate(AppRoute.SportArchive.create(bookId, sport, tourId)) },
                        onLeague = { tourId -> navController.navigate(AppRoute.SportLeague.create(bookId, sport, tourId)) },
                    )
                }
            }
            composable(
                AppRoute.SportLeague.route,
                arguments =
                    listOf(
                        navArgument("bookId") { type = NavType.StringType },
                        navArgument("sportType") { type = NavType.StringType },
                        navArgument("tournamentId") { type = NavType.StringType },
                    ),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                val tournamentId = it.arguments?.getString("tournamentId").orEmpty()
                // sport and tournamentId are read so that the back fallback can rebuild the
                // archive route this league was reached from, for the same sport and tournament.
                val sport = it.arguments?.getString("sportType").orEmpty()
                BookShell(bookId = bookId, navController = navController) { padding ->
                    SportLeagueScreen(
                        bookId = bookId, padding = padding,
                        onBack = { if (!navController.popBackStack()) navController.navigate(AppRoute.SportArchive.create(bookId, sport, tournamentId)) },
                        onOpenTournament = { tourId -> navController.navigate(AppRoute.FootballTeams.create(bookId, tourId)) { launchSingleTop = true } },
                    )
                }
            }
            composable(
                AppRoute.FootballTeams.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }, navArgument("tournamentId") { type = NavType.StringType }),
            ) {
                // Back falls back to this book's sports hub when nothing can be popped.
                // Tournaments opened from here reuse the FootballTeams route with launchSingleTop.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                BookShell(bookId = bookId, navController = navController) { padding ->
                    FootballTeamsScreen(bookId, padding, onBack = { if (!navController.popBackStack()) navController.navigate(AppRoute.Sports.create(bookId)) }, onPeople = { tournamentId -> navController.navigate(AppRoute.FootballLeague.create(bookId, tournamentId)) }, onOpenTournament = { tournamentId -> navController.navigate(AppRoute.FootballTeams.create(bookId, tournamentId)) { launchSingleTop = true } })
                }
            }
            composable(
                AppRoute.FootballLeague.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }, navArgument("tournamentId") { type = NavType.StringType }),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                val tournamentId = it.arguments?.getString("tournamentId").orEmpty()
                BookShell(bookId = bookId, navController = navController) { padding ->
                    FootballLeagueScreen(bookId, tournamentId, padding, onBack = { if (!navController.popBackStack()) navController.navigate(AppRoute.FootballTeams.create(bookId, tournamentId)) { launchSingleTop = true } }, onOpenTournament = { newTournamentId -> navController.navigate(AppRoute.FootballTeams.create(bookId, newTournamentId)) { launchSingleTop = true } })
                }
            }
            composable(
                AppRoute.Evaluation.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                BookShell(bookId = bookId, navController = navController) { padding ->
                    EvaluationScreen(bookId, padding, onReport = { navController.navigate(AppRoute.EvaluationReport.create(bookId)) })
                }
            }
            composable(
                AppRoute.EvaluationReport.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                BookShell(bookId = bookId, navController = navController) {
                    EvaluationReportScreen(bookId)
                }
            }
            composable(
                AppRoute.Objectives.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                BookShell(bookId = bookId, navController = navController) { padding ->
                    ObjectivesScreen(bookId, padding, Modifier, onGrade = { gradeCode -> navController.navigate(AppRoute.ObjectivesGrade.create(bookId, gradeCode)) })
                }
            }
            composable(
                AppRoute.ObjectivesGrade.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }, navArgument("gradeCode") { type = NavType.IntType }),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // gradeCode is declared as IntType. Bundle.getInt gives 0 for an absent key, and
                // ?: 0 covers a null bundle, so 0 is the grade passed on in both cases.
                val gradeCode = it.arguments?.getInt("gradeCode") ?: 0
                BookShell(bookId = bookId, navController = navController) { padding ->
                    ObjectivesGradeScreen(bookId, gradeCode, padding, onBack = { if (!navController.popBackStack()) navController.navigate(AppRoute.Objectives.create(bookId)) { launchSingleTop = true } }, onSubject = { subjectName -> navController.navigate(AppRoute.ObjectiveDetailGrade.create(bookId, gradeCode, subjectName)) })
                }
            }
            composable(
                AppRoute.ObjectiveDetail.route,
                arguments =
                    listOf(
                        navArgument("bookId") { type = NavType.StringType },
                        navArgument("subjectName") { type = NavType.StringType },
                    ),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // URLDecoder turns '+' into a space and throws IllegalArgumentException on a
                // malformed '%' escape. Subject names must therefore reach this route in a form
                // that survives this decoding. For example, a raw "A+B" comes out as "A B".
                val subjectName =
                    URLDecoder.decode(
                        it.arguments?.getString("subjectName").orEmpty(),
                        Charsets.UTF_8.name(),
                    )
                BookShell(bookId = bookId, navController = navController) { padding ->
                    ObjectiveDetailScreen(bookId, subjectName, padding)
                }
            }
            composable(
                AppRoute.ObjectiveDetailGrade.route,
                arguments =
                    listOf(
                        navArgument("bookId") { type = NavType.StringType },
                        navArgument("gradeCode") { type = NavType.IntType },
                        navArgument("subjectName") { type = NavType.StringType },
                    ),
            ) {
                // The subject name is decoded the same way as in ObjectiveDetail above.
                val bookId = it.arguments?.getString("bookId").orEmpty()
                val subjectName =
                    URLDecoder.decode(
                        it.arguments?.getString("subjectName").orEmpty(),
                        Charsets.UTF_8.name(),
                    )
                BookShell(bookId = bookId, navController = navController) { padding ->
                    ObjectiveDetailScreen(bookId, subjectName, padding)
                }
            }
            composable(
                AppRoute.Budget.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                BookShell(bookId = bookId, navController = navController) { padding ->
                    BudgetScreen(bookId, padding, onGrade = { gradeCode -> navController.navigate(AppRoute.BudgetGrade.create(bookId, gradeCode)) })
                }
            }
            composable(
                AppRoute.BudgetGrade.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }, navArgument("gradeCode") { type = NavType.IntType }),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                BookShell(bookId = bookId, navController = navController) {
                    BudgetScreen(bookId)
                }
            }
            composable(
                AppRoute.Homework.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                BookShell(
                    bookId = bookId, navController = navController,
                ) { padding ->
                    HomeworkScreen(
                        bookId = bookId, padding = padding,
                        onAddHomework = { navController.navigate(AppRoute.AddHomework.create(bookId)) },
                        onOpenHomework = { homework -> navController.navigate(AppRoute.HomeworkDetail.create(bookId, homework.id)) },
                    )
                }
            }
            composable(
                AppRoute.AddHomework.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // Saving opens the homework list with popUpTo set to this book's Dashboard route.
                // inclusive is not set, so the Dashboard entry itself is kept and the finished
                // form is not left on the stack behind the list.
                AddHomeworkScreen(
                    bookId = bookId, onBack = navController::popBackStack,
                    onSaved = { navController.navigate(AppRoute.Homework.create(bookId)) { popUpTo(AppRoute.Dashboard.create(bookId)) } },
                )
            }
            composable(
                AppRoute.HomeworkDetail.route,
                arguments =
                    listOf(
                        navArgument("bookId") { type = NavType.StringType },
                        navArgument("homeworkId") { type = NavType.StringType },
                    ),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                val homeworkId = it.arguments?.getString("homeworkId").orEmpty()
                BookShell(bookId = bookId, navController = navController) { padding ->
                    HomeworkDetailScreen(bookId, homeworkId, padding, onBack = { if (!navController.popBackStack()) navController.navigate(AppRoute.Homework.create(bookId)) { launchSingleTop = true } })
                }
            }
            composable(
                AppRoute.Silence.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                BookShell(bookId = bookId, navController = navController) {
                    SilenceScreen(bookId)
                }
            }
            composable(
                AppRoute.ClassAward.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                BookShell(bookId = bookId, navController = navController) {
                    ClassAwardScreen(onBack = navController::popBackStack)
                }
            }
            composable(
                AppRoute.LessonPoints.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                BookShell(bookId = bookId, navController = navController) {
                    LessonPointsScreen(onBack = navController::popBackStack)
                }
            }
            composable(
                AppRoute.FullReport.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                BookShell(bookId = bookId, navController = navController) {
                    FullReportScreen(bookId)
                }
            }
            composable(
                AppRoute.CustomReport.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                BookShell(bookId = bookId, navController = navController) {
                    CustomReportScreen(bookId)
                }
            }
            composable(
                AppRoute.ClassGrouping.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // The fallback parent here is the Reminders route built for this book, not the
                // dashboard.
                BookShell(bookId = bookId, navController = navController) { padding ->
                    ClassGroupingScreen(bookId, padding, onBack = { if (!navController.popBackStack()) navController.navigate(AppRoute.Reminders.create(bookId)) { launchSingleTop = true } })
                }
            }
            composable(
                AppRoute.Attendance.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                BookShell(bookId = bookId, navController = navController) { padding ->
                    AttendanceScreen(bookId, padding, onReport = { navController.navigate(AppRoute.AttendanceReport.create(bookId)) })
                }
            }
            composable(
                AppRoute.AttendanceReport.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                BookShell(bookId = bookId, navController = navController) { padding ->
                    AttendanceReportScreen(bookId, padding)
                }
            }
            composable(
                AppRoute.HomeworkReport.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                BookShell(bookId = bookId, navController = navController) {
                    HomeworkReportScreen(bookId)
                }
            }
            composable(
                AppRoute.Meetings.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                BookShell(bookId = bookId, navController = navController) { padding ->
                    MeetingsScreen(bookId, padding, onArchive = { meetingType -> navController.navigate(AppRoute.MeetingTypeArchive.create(bookId, meetingType)) })
                }
            }
            composable(
                AppRoute.MeetingTypeArchive.route,
                arguments = listOf(
                    navArgument("bookId") { type = NavType.StringType },
                    navArgument("meetingType") { type = NavType.StringType },
                ),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                BookShell(bookId = bookId, navController = navController) { padding ->
                    MeetingTypeArchiveScreen(bookId, padding, onBack = { if (!navController.popBackStack()) navController.navigate(AppRoute.Meetings.create(bookId)) { launchSingleTop = true } })
                }
            }
            composable(
                AppRoute.Inspection.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                BookShell(bookId = bookId, navController = navController) {
                    // The literal "new" in place of an inspection id marks a blank form. The
                    // InspectionForm route below pops that exact "new" entry after a save, so both
                    // places must use the same literal.
                    InspectionScreen(
                        onNew = { navController.navigate(AppRoute.InspectionForm.create(bookId, "new")) },
                        onOpenForm = { id -> navController.navigate(AppRoute.InspectionDetail.create(bookId, id)) },
                    )
                }
            }
            composable(
                AppRoute.SponsorScheme.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // Inside BookShell's content lambda, `it` is the shell's own content parameter
                // handed to SponsorSchemeScreen. It is not the back stack entry that the enclosing
                // composable lambda calls `it` on the line above.
                BookShell(bookId = bookId, navController = navController) { SponsorSchemeScreen(it) }
            }
            composable(
                AppRoute.InspectionForm.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }, navArgument("inspectionId") { type = NavType.StringType }),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                BookShell(bookId = bookId, navController = navController) {
                    // After saving, the detail for the id the form hands back is opened, and the
                    // "new" form entry is popped inclusive. Back from the detail then skips the
                    // finished form and returns to the inspection list.
                    InspectionFormScreen(
                        onBack = navController::popBackStack,
                        onSaved = { newId -> navController.navigate(AppRoute.InspectionDetail.create(bookId, newId)) { popUpTo(AppRoute.InspectionForm.create(bookId, "new")) { inclusive = true } } },
                    )
                }
            }
            composable(
                AppRoute.InspectionDetail.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }, navArgument("inspectionId") { type = NavType.StringType }),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                BookShell(bookId = bookId, navController = navController) {
                    InspectionDetailScreen(
                        onBack = navController::popBackStack,
                    )
                }
            }
            composable(
                AppRoute.Schedule.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                BookShell(bookId = bookId, navController = navController) { padding ->
                    ScheduleScreen(bookId, padding, onGrade = { gradeCode -> navController.navigate(AppRoute.ScheduleGrade.create(bookId, gradeCode)) })
                }
            }
            composable(
                AppRoute.ScheduleGrade.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }, navArgument("gradeCode") { type = NavType.IntType }),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                BookShell(bookId = bookId, navController = navController) { padding ->
                    ScheduleScreen(bookId, padding, onBack = { if (!navController.popBackStack()) navController.navigate(AppRoute.Schedule.create(bookId)) { launchSingleTop = true } })
                }
            }
            composable(
                AppRoute.DailyLessonPlan.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                BookShell(bookId = bookId, navController = navController) { padding ->
                    DailyLessonPlanScreen(bookId, padding, onGrade = { gradeCode -> navController.navigate(AppRoute.DailyLessonPlanGrade.create(bookId, gradeCode)) })
                }
            }
            composable(
                AppRoute.DailyLessonPlanGrade.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }, navArgument("gradeCode") { type = NavType.IntType }),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                BookShell(bookId = bookId, navController = navController) { DailyLessonPlanScreen(bookId) }
            }
            composable(
                AppRoute.Lottery.route,
                arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            ) {
                val bookId = it.arguments?.getString("bookId").orEmpty()
                // The fallback parent for the lottery is this book's LessonPoints route.
                BookShell(bookId = bookId, navController = navController) { padding ->
                    LotteryScreen(bookId, padding, onBack = { if (!navController.popBackStack()) navController.navigate(AppRoute.LessonPoints.create(bookId)) { launchSingleTop = true } })
                }
            }
        }
        // Confirming first calls licenseGate.dismiss(), the same callback passed for a plain
        // dismissal, and only then calls onOpenLicenseUpgrade(). The gate is therefore cleared on
        // both paths, and on the confirm path it is cleared before the upgrade is asked for.
        LicenseRequiredLightbox(licenseGate.current, licenseGate::dismiss) {
            licenseGate.dismiss()
            onOpenLicenseUpgrade()
        }
        // Drawn after the NavHost in the same Box, so this dialog appears above whichever route is
        // showing. It is driven by the same view model the Clasika routes call.
        ClasikaConnectLightbox(clasikaViewModel)
        AccountWebLightbox(accountWebViewModel, clasikaViewModel)
    }
}
