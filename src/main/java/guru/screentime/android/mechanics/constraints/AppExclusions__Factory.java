/*
 * Toothpick factory for AppExclusions, built through its no-argument constructor. The scope passed
 * in is not consulted, and each createInstance call returns a new object. All annotation queries
 * return false.
 */
package guru.screentime.android.mechanics.constraints;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("unchecked")
public final class AppExclusions__Factory implements Factory<guru.screentime.android.mechanics.constraints.AppExclusions> {
  @Override
  public guru.screentime.android.mechanics.constraints.AppExclusions createInstance(Scope scope) {
    guru.screentime.android.mechanics.constraints.AppExclusions appExclusions = new guru.screentime.android.mechanics.constraints.AppExclusions();
    return appExclusions;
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
   * Returns the requesting scope itself, since the type declares no scope to move the instance
   * into.
   */
  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }
}
