package guru.screentime.android.logger;

import toothpick.Factory;
import toothpick.Scope;

/**
 * Toothpick factory for LoggerImpl. The constructor takes no dependencies, so the scope argument
 * goes unused.
 */
@SuppressWarnings("unchecked")
public final class LoggerImpl__Factory implements Factory<guru.screentime.android.logger.LoggerImpl> {
  @Override
  public guru.screentime.android.logger.LoggerImpl createInstance(Scope scope) {
    guru.screentime.android.logger.LoggerImpl loggerImpl = new guru.screentime.android.logger.LoggerImpl();
    return loggerImpl;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  /**
   * All annotation flags are false, so each request creates a new LoggerImpl in the caller's
   * scope.
   */
  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }
}
