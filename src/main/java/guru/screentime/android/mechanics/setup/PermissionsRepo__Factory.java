/*
 * Toothpick factory for PermissionsRepo, whose only dependency is an Android Context resolved from
 * the requesting scope. All annotation flags are false, so the scope is not told to cache or
 * release the repo, and getTargetScope passes the scope through unchanged.
 */
package guru.screentime.android.mechanics.setup;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("unchecked")
public final class PermissionsRepo__Factory implements Factory<guru.screentime.android.mechanics.setup.PermissionsRepo> {
  @Override
  public guru.screentime.android.mechanics.setup.PermissionsRepo createInstance(Scope scope) {
    Scope toothpickScope = getTargetScope(scope);
    // The Context is resolved before construction, so a missing Context binding stops creation
    // here.
    android.content.Context ctx = toothpickScope.getInstance(android.content.Context.class);
    guru.screentime.android.mechanics.setup.PermissionsRepo permissionsRepo = new guru.screentime.android.mechanics.setup.PermissionsRepo(ctx);
    return permissionsRepo;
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
