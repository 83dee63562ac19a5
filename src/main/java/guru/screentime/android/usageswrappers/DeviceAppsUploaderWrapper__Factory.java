/*
 * Builds a DeviceAppsUploaderWrapper for Toothpick from five dependencies resolved in one scope:
 * the Android Context, an ExclusionsListProvider, a UsageRepo, an ApiRepo and a Logger.
 * createInstance fetches them in constructor order and passes them straight through. Every
 * annotation query returns false, so no caching or scope binding is requested.
 */
package guru.screentime.android.usageswrappers;

import android.content.Context;

import guru.screentime.android.repositories.api.ApiRepo;
import guru.screentime.usages.misc.Logger;
import guru.screentime.usages.read.ExclusionsListProvider;
import guru.screentime.usages.read.UsageRepo;

import toothpick.Factory;
import toothpick.Scope;

public final class DeviceAppsUploaderWrapper__Factory implements Factory<DeviceAppsUploaderWrapper> {
  @Override
  public DeviceAppsUploaderWrapper createInstance(Scope scope) {
    // Lookups use the caller's scope, since getTargetScope returns it as is.
    Scope targetScope = getTargetScope(scope);
    Context context = targetScope.getInstance(Context.class);
    ExclusionsListProvider exclusionsListProvider = targetScope.getInstance(ExclusionsListProvider.class);
    UsageRepo usageRepo = targetScope.getInstance(UsageRepo.class);
    ApiRepo apiRepo = targetScope.getInstance(ApiRepo.class);
    Logger logger = targetScope.getInstance(Logger.class);
    // If any lookup above throws, the exception leaves createInstance and no wrapper is built.
    return new DeviceAppsUploaderWrapper(context,exclusionsListProvider,usageRepo,apiRepo,logger);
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
