/*
 * Wires an AppCatRepo for Toothpick from three objects taken from the given scope: a Context, an
 * ApiRepo and a DeviceAppsUploader from the usages upload package.
 */
package guru.screentime.android.repositories.store;

import android.content.Context;

import guru.screentime.android.repositories.api.ApiRepo;
import guru.screentime.usages.upload.DeviceAppsUploader;

import toothpick.Factory;
import toothpick.Scope;

public final class AppCatRepo__Factory implements Factory<AppCatRepo> {
  @Override
  public AppCatRepo createInstance(Scope scope) {
    Scope target = getTargetScope(scope);
    Context context = target.getInstance(Context.class);
    ApiRepo apiRepo = target.getInstance(ApiRepo.class);
    DeviceAppsUploader appsUploader = target.getInstance(DeviceAppsUploader.class);
    return new AppCatRepo(context, apiRepo, appsUploader);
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
