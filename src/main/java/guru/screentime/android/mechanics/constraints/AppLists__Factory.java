/*
 * Toothpick factory for AppLists, whose only dependency is an Android Context resolved from the
 * requesting scope. Every annotation query returns false, so the factory does not ask for the
 * instance to be kept as a singleton or released.
 */
package guru.screentime.android.mechanics.constraints;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("unchecked")
public final class AppLists__Factory implements Factory<guru.screentime.android.mechanics.constraints.AppLists> {
  @Override
  public guru.screentime.android.mechanics.constraints.AppLists createInstance(Scope scope) {
    Scope toothpickScope = getTargetScope(scope);
    // The Context must be bound in this scope or in a parent of it, or resolution fails before
    // AppLists is built.
    android.content.Context ctx = toothpickScope.getInstance(android.content.Context.class);
    guru.screentime.android.mechanics.constraints.AppLists appLists = new guru.screentime.android.mechanics.constraints.AppLists(ctx);
    return appLists;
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

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }
}
