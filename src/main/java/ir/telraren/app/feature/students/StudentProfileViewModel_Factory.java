/*
 * Builds StudentProfileViewModel instances for Dagger, pulling each of the fourteen dependencies
 * from a Provider at the moment an instance is requested. The static create method wraps a set of
 * providers in a factory. Then get asks every provider once and passes the results to newInstance,
 * the one place that calls the view-model constructor. The factory holds no state beyond the
 * providers it was built with, so one factory can serve many requests, and each request yields a
 * new view model.
 */
package ir.telraren.app.feature.students;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.local.dao.AttendanceDao;
import ir.telraren.app.data.local.dao.EvaluationDao;
import ir.telraren.app.data.local.dao.GuardianDao;
import ir.telraren.app.data.local.dao.StudentDao;
import ir.telraren.app.data.repository.ClassBookRepository;
import ir.telraren.app.data.repository.GamificationRepository;
import ir.telraren.app.data.repository.HomeworkRepository;
import ir.telraren.app.data.repository.LessonPointRepository;
import ir.telraren.app.data.repository.MeetingRepository;
import ir.telraren.app.data.repository.ObjectiveRepository;
import ir.telraren.app.data.repository.SponsorSchemeRepository;
import ir.telraren.app.data.repository.StudentRepository;
import ir.telraren.app.data.repository.StudentWorkRepository;

public final class StudentProfileViewModel_Factory implements Factory<StudentProfileViewModel> {
  /**
   * Every provider field is final and is set once in the constructor. The factory stores providers
   * rather than resolved objects, so dependencies are looked up on each get call and not when the
   * factory is built.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<StudentRepository> studentRepositoryProvider;

  private final Provider<GamificationRepository> gamificationRepositoryProvider;

  private final Provider<StudentWorkRepository> studentWorkRepositoryProvider;

  private final Provider<HomeworkRepository> homeworkRepositoryProvider;

  private final Provider<StudentDao> studentDaoProvider;

  private final Provider<GuardianDao> guardianDaoProvider;

  private final Provider<AttendanceDao> attendanceDaoProvider;

  private final Provider<EvaluationDao> evaluationDaoProvider;

  private final Provider<ObjectiveRepository> objectiveRepositoryProvider;

  private final Provider<MeetingRepository> meetingRepositoryProvider;

  private final Provider<ClassBookRepository> classBookRepositoryProvider;

  private final Provider<SponsorSchemeRepository> sponsorSchemeRepositoryProvider;

  private final Provider<LessonPointRepository> lessonPointRepositoryProvider;

  /**
   * Private, so callers go through create. The parameter order mirrors the view-model constructor,
   * which lets get and newInstance pass values straight through in the same sequence.
   */
  private StudentProfileViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<StudentRepository> studentRepositoryProvider,
      Provider<GamificationRepository> gamificationRepositoryProvider,
      Provider<StudentWorkRepository> studentWorkRepositoryProvider,
      Provider<HomeworkRepository> homeworkRepositoryProvider,
      Provider<StudentDao> studentDaoProvider, Provider<GuardianDao> guardianDaoProvider,
      Provider<AttendanceDao> attendanceDaoProvider,
      Provider<EvaluationDao> evaluationDaoProvider,
      Provider<ObjectiveRepository> objectiveRepositoryProvider,
      Provider<MeetingRepository> meetingRepositoryProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<SponsorSchemeRepository> sponsorSchemeRepositoryProvider,
      Provider<LessonPointRepository> lessonPointRepositoryProvider) {
    // No argument is checked here, so a null provider only shows up as a NullPointerException when
    // get later calls it.
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.studentRepositoryProvider = studentRepositoryProvider;
    this.gamificationRepositoryProvider = gamificationRepositoryProvider;
    this.studentWorkRepositoryProvider = studentWorkRepositoryProvider;
    this.homeworkRepositoryProvider = homeworkRepositoryProvider;
    this.studentDaoProvider = studentDaoProvider;
    this.guardianDaoProvider = guardianDaoProvider;
    this.attendanceDaoProvider = attendanceDaoProvider;
    this.evaluationDaoProvider = evaluationDaoProvider;
    this.objectiveRepositoryProvider = objectiveRepositoryProvider;
    this.meetingRepositoryProvider = meetingRepositoryProvider;
    this.classBookRepositoryProvider = classBookRepositoryProvider;
    this.sponsorSchemeRepositoryProvider = sponsorSchemeRepositoryProvider;
    this.lessonPointRepositoryProvider = lessonPointRepositoryProvider;
  }

  /**
   * Resolves a fresh set of dependencies on every call. Whether a repository or DAO is shared
   * between calls depends on how its own provider is bound, not on this factory.
   */
  @Override
  public StudentProfileViewModel get() {
    // Java evaluates arguments left to right, so the providers are queried in the order listed,
    // saved state first and lesson points last. If one of them throws, the later providers are
    // never called and no view model is built.
    return newInstance(savedStateHandleProvider.get(), studentRepositoryProvider.get(), gamificationRepositoryProvider.get(), studentWorkRepositoryProvider.get(), homeworkRepositoryProvider.get(), studentDaoProvider.get(), guardianDaoProvider.get(), attendanceDaoProvider.get(), evaluationDaoProvider.get(), objectiveRepositoryProvider.get(), meetingRepositoryProvider.get(), classBookRepositoryProvider.get(), sponsorSchemeRepositoryProvider.get(), lessonPointRepositoryProvider.get());
  }

  /**
   * Static entry point for obtaining a factory. It only stores the providers and resolves none of
   * them, so nothing is looked up until get runs.
   */
  public static StudentProfileViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<StudentRepository> studentRepositoryProvider,
      Provider<GamificationRepository> gamificationRepositoryProvider,
      Provider<StudentWorkRepository> studentWorkRepositoryProvider,
      Provider<HomeworkRepository> homeworkRepositoryProvider,
      Provider<StudentDao> studentDaoProvider, Provider<GuardianDao> guardianDaoProvider,
      Provider<AttendanceDao> attendanceDaoProvider,
      Provider<EvaluationDao> evaluationDaoProvider,
      Provider<ObjectiveRepository> objectiveRepositoryProvider,
      Provider<MeetingRepository> meetingRepositoryProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<SponsorSchemeRepository> sponsorSchemeRepositoryProvider,
      Provider<LessonPointRepository> lessonPointRepositoryProvider) {
    return new StudentProfileViewModel_Factory(savedStateHandleProvider, studentRepositoryProvider, gamificationRepositoryProvider, studentWorkRepositoryProvider, homeworkRepositoryProvider, studentDaoProvider, guardianDaoProvider, attendanceDaoProvider, evaluationDaoProvider, objectiveRepositoryProvider, meetingRepositoryProvider, classBookRepositoryProvider, sponsorSchemeRepositoryProvider, lessonPointRepositoryProvider);
  }

  /**
   * Constructs the view model directly from objects that are already resolved, so code that
   * already holds the dependencies can skip the providers entirely.
   */
  public static StudentProfileViewModel newInstance(SavedStateHandle savedStateHandle,
      StudentRepository studentRepository, GamificationRepository gamificationRepository,
      StudentWorkRepository studentWorkRepository, HomeworkRepository homeworkRepository,
      StudentDao studentDao, GuardianDao guardianDao, AttendanceDao attendanceDao,
      EvaluationDao evaluationDao, ObjectiveRepository objectiveRepository,
      MeetingRepository meetingRepository, ClassBookRepository classBookRepository,
      SponsorSchemeRepository sponsorSchemeRepository,
      LessonPointRepository lessonPointRepository) {
    // Creates a new object on every call; nothing is cached here.
    return new StudentProfileViewModel(savedStateHandle, studentRepository, gamificationRepository, studentWorkRepository, homeworkRepository, studentDao, guardianDao, attendanceDao, evaluationDao, objectiveRepository, meetingRepository, classBookRepository, sponsorSchemeRepository, lessonPointRepository);
  }
}
