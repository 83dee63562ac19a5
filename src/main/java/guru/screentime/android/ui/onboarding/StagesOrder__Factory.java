/*
 * Builds StagesOrder objects for the Toothpick injector with the no-argument constructor, so
 * nothing is read from the scope. Every annotation query answers false, and getTargetScope hands
 * back the scope it was given.
 */
package guru.screentime.android.ui.onboarding;

import toothpick.Factory;
import toothpick.Scope;

public final class StagesOrder__Factory implements Factory<StagesOrder> {
  @Override
  public StagesOrder createInstance(Scope scope) {
    return new StagesOrder();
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
