/*
 * Toothpick factory for LoggerImpl, which needs no dependencies. createInstance ignores the scope
 * and builds a new logger on each call.
 */
package guru.screentime.android.logger;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("unchecked")
public final class LoggerImpl__Factory implements Factory<LoggerImpl> {
  @Override
  public LoggerImpl createInstance(Scope scope) {
    return new LoggerImpl();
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
   * False means no scope annotation, so getTargetScope has no other scope to pick.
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
