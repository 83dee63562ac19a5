/*
 * Builds UsageUploaderWrapper for Toothpick by resolving a UsageRepo, SharedPreferences, an
 * ApiRepo, a Persister and a Logger in the scope, which getTargetScope returns unchanged. It then
 * passes them to the constructor in that order. The five annotation checks all return false, so
 * this factory asks for no singleton caching, release handling or scope binding.
 */
package guru.screentime.android.usageswrappers;

import android.content.SharedPreferences;

import guru.screentime.android.repositories.api.ApiRepo;
import guru.screentime.usages.misc.Logger;
import guru.screentime.usages.misc.Persister;
import guru.screentime.usages.read.UsageRepo;

import toothpick.Factory;
import toothpick.Scope;

public final class UsageUploaderWrapper__Factory implements Factory<UsageUploaderWrapper> {
  @Override
  public UsageUploaderWrapper createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    UsageRepo usageRepo = targetScope.getInstance(UsageRepo.class);
    // SharedPreferences is an interface looked up by type alone, so the scope needs a binding for
    // it or this lookup fails.
    SharedPreferences sharedPreferences = targetScope.getInstance(SharedPreferences.class);
    ApiRepo api = targetScope.getInstance(ApiRepo.class);
    Persister persister = targetScope.getInstance(Persister.class);
    Logger logger = targetScope.getInstance(Logger.class);
    return new UsageUploaderWrapper(usageRepo,sharedPreferences,api,persister,logger);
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
