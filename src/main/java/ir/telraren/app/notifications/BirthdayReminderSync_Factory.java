/*
 * Supplies BirthdayReminderSync instances by taking a student DAO, a class-book DAO, a book
 * settings store and a reminders store from their providers and passing them to the constructor.
 * get resolves all four providers on every call, in constructor order, so each call may build a
 * new object. Any sharing or scoping is decided by the graph that owns these providers, not here.
 * create wires the providers once, and newInstance serves callers that already hold every
 * dependency.
 */
package ir.telraren.app.notifications;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.local.dao.ClassBookDao;
import ir.telraren.app.data.local.dao.StudentDao;
import ir.telraren.app.data.preferences.BookSettingsStore;
import ir.telraren.app.data.preferences.RemindersStore;

public final class BirthdayReminderSync_Factory implements Factory<BirthdayReminderSync> {
  /**
   * Each provider field matches one constructor argument, and each is read only inside get.
   */
  private final Provider<StudentDao> studentDaoProvider;

  private final Provider<ClassBookDao> classBookDaoProvider;

  private final Provider<BookSettingsStore> bookSettingsStoreProvider;

  private final Provider<RemindersStore> remindersStoreProvider;

  private BirthdayReminderSync_Factory(Provider<StudentDao> studentDaoProvider,
      Provider<ClassBookDao> classBookDaoProvider,
      Provider<BookSettingsStore> bookSettingsStoreProvider,
      Provider<RemindersStore> remindersStoreProvider) {
    this.studentDaoProvider = studentDaoProvider;
    this.classBookDaoProvider = classBookDaoProvider;
    this.bookSettingsStoreProvider = bookSettingsStoreProvider;
    this.remindersStoreProvider = remindersStoreProvider;
  }

  @Override
  public BirthdayReminderSync get() {
    // The argument order must follow the BirthdayReminderSync constructor. If that constructor
    // changes, this call and newInstance must change with it.
    return newInstance(studentDaoProvider.get(), classBookDaoProvider.get(), bookSettingsStoreProvider.get(), remindersStoreProvider.get());
  }

  public static BirthdayReminderSync_Factory create(Provider<StudentDao> studentDaoProvider,
      Provider<ClassBookDao> classBookDaoProvider,
      Provider<BookSettingsStore> bookSettingsStoreProvider,
      Provider<RemindersStore> remindersStoreProvider) {
    return new BirthdayReminderSync_Factory(studentDaoProvider, classBookDaoProvider, bookSettingsStoreProvider, remindersStoreProvider);
  }

  public static BirthdayReminderSync newInstance(StudentDao studentDao, ClassBookDao classBookDao,
      BookSettingsStore bookSettingsStore, RemindersStore remindersStore) {
    return new BirthdayReminderSync(studentDao, classBookDao, bookSettingsStore, remindersStore);
  }
}
