/*
 * Toothpick factory that assembles an OwnAnalytics from four dependencies fetched from the given
 * scope: the API and auth repositories, the remote config repository and a Context. It resolves
 * against the caller's scope directly and reports no scope, singleton or releasable annotations,
 * so nothing here asks Toothpick to keep or share the built object.
 */
package guru.screentime.android.analytics;

import android.content.Context;

import guru.screentime.android.repositories.api.ApiRepo;
import guru.screentime.android.repositories.api.AuthRepo;
import guru.screentime.android.repositories.remoteconfig.RemoteConfigRepo;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings({
    "rawtypes",
    "ArraysAsListWithZeroOrOneArgument",
    "unchecked"
})
public final class OwnAnalytics__Factory implements Factory<OwnAnalytics> {
  @Override
  public OwnAnalytics createInstance(Scope scope) {
    Scope targetScope = this.getTargetScope(scope);
    // The four lookups feed the constructor in its parameter order, with Context last; each type
    // must be obtainable from this scope or Toothpick cannot supply it.
    ApiRepo apiRepo = targetScope.getInstance(ApiRepo.class);
    AuthRepo authRepo = targetScope.getInstance(AuthRepo.class);
    RemoteConfigRepo remoteConfigRepo = targetScope.getInstance(RemoteConfigRepo.class);
    Context context = targetScope.getInstance(Context.class);
    return new OwnAnalytics(apiRepo, authRepo, remoteConfigRepo, context);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasReleasableAnnotation() {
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
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }
}
