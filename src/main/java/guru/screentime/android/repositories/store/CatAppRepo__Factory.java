/*
 * Provides CatAppRepo objects to Toothpick, built from a Context plus two other repositories,
 * AppCatRepo and CategoriesNamesRepo, taken from the calling scope.
 */
package guru.screentime.android.repositories.store;

import android.content.Context;

import toothpick.Factory;
import toothpick.Scope;

public final class CatAppRepo__Factory implements Factory<CatAppRepo> {
  @Override
  public CatAppRepo createInstance(Scope scope) {
    Scope target = getTargetScope(scope);
    Context context = target.getInstance(Context.class);
    AppCatRepo appCatRepo = target.getInstance(AppCatRepo.class);
    CategoriesNamesRepo categoriesNamesRepo = target.getInstance(CategoriesNamesRepo.class);
    return new CatAppRepo(context, appCatRepo, categoriesNamesRepo);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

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
