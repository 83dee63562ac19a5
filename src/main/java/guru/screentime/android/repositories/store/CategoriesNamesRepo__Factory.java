/*
 * Builds CategoriesNamesRepo objects for Toothpick from a Context and an ApiRepo resolved in the
 * scope it receives.
 */
package guru.screentime.android.repositories.store;

import android.content.Context;

import guru.screentime.android.repositories.api.ApiRepo;

import toothpick.Factory;
import toothpick.Scope;

public final class CategoriesNamesRepo__Factory implements Factory<CategoriesNamesRepo> {
  /**
   * getTargetScope returns its argument, so lookups use the caller's scope; a new repo is built on
   * every call, and CatAppRepo__Factory obtains its CategoriesNamesRepo through the same kind of
   * scope lookup.
   */
  @Override
  public CategoriesNamesRepo createInstance(Scope scope) {
    Scope target = getTargetScope(scope);
    Context context = target.getInstance(Context.class);
    ApiRepo apiRepo = target.getInstance(ApiRepo.class);
    return new CategoriesNamesRepo(context, apiRepo);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * No annotations are reported, so this factory asks Toothpick to keep no shared instance.
   */
  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }
}
