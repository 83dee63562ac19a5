/*
 * Creates ShutdownRegistratorWrapper instances for Toothpick with the no-argument constructor, so
 * the scope passed in goes unused. Every annotation check answers false, so Toothpick gets no
 * request to cache the result or bind it to a scope.
 */
package guru.screentime.android.usageswrappers;

import toothpick.Factory;
import toothpick.Scope;

public final class ShutdownRegistratorWrapper__Factory implements Factory<ShutdownRegistratorWrapper> {
  @Override
  public ShutdownRegistratorWrapper createInstance(Scope scope) {
    return new ShutdownRegistratorWrapper();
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
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }
}
