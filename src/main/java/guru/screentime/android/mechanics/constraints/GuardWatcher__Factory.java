/*
 * Toothpick factory for GuardWatcher, created through its no-argument constructor. No dependency
 * is read from the scope, and each call yields a new instance. All the annotation flags below
 * report false.
 */
package guru.screentime.android.mechanics.constraints;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("unchecked")
public final class GuardWatcher__Factory implements Factory<guru.screentime.android.mechanics.constraints.GuardWatcher> {
  @Override
  public guru.screentime.android.mechanics.constraints.GuardWatcher createInstance(Scope scope) {
    guru.screentime.android.mechanics.constraints.GuardWatcher guardWatcher = new guru.screentime.android.mechanics.constraints.GuardWatcher();
    return guardWatcher;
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
  public boolean hasSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  /**
   * With no scope annotation, the scope the request arrived on is used as is.
   */
  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }
}
