/*
 * Creates DevicesRepo objects for Toothpick, combining a Context, an ApiRepo and
 * SharedPreferences, all read from the scope passed in.
 */
package guru.screentime.android.repositories.store;

import android.content.Context;
import android.content.SharedPreferences;

import guru.screentime.android.repositories.api.ApiRepo;

import toothpick.Factory;
import toothpick.Scope;

public final class DevicesRepo__Factory implements Factory<DevicesRepo> {
  @Override
  public DevicesRepo createInstance(Scope scope) {
    Scope target = getTargetScope(scope);
    Context context = target.getInstance(Context.class);
    ApiRepo apiRepo = target.getInstance(ApiRepo.class);
    SharedPreferences sharedPreferences = target.getInstance(SharedPreferences.class);
    return new DevicesRepo(context, apiRepo, sharedPreferences);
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
