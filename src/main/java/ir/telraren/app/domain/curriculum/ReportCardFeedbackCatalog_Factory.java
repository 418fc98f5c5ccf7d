/*
 * Supplies ReportCardFeedbackCatalog objects to Dagger: create stores a Context provider, and get
 * resolves a Context and passes it through newInstance to the constructor.
 */
package ir.telraren.app.domain.curriculum;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ReportCardFeedbackCatalog_Factory implements Factory<ReportCardFeedbackCatalog> {
  private final Provider<Context> contextProvider;

  private ReportCardFeedbackCatalog_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ReportCardFeedbackCatalog get() {
    return newInstance(contextProvider.get());
  }

  public static ReportCardFeedbackCatalog_Factory create(Provider<Context> contextProvider) {
    return new ReportCardFeedbackCatalog_Factory(contextProvider);
  }

  /**
   * Static, so a catalog can be built without a factory instance whenever a Context is already at
   * hand.
   */
  public static ReportCardFeedbackCatalog newInstance(Context context) {
    return new ReportCardFeedbackCatalog(context);
  }
}
