/*
 * Creates AppInstalledBroadcastReceiverWrapper for Toothpick by pulling a DeviceAppsUploader and a
 * Logger out of the scope and handing both to the constructor. The annotation flags are all false,
 * so nothing ties the object to one scope or keeps it as a singleton.
 */
package guru.screentime.android.usageswrappers;

import guru.screentime.usages.misc.Logger;
import guru.screentime.usages.upload.DeviceAppsUploader;

import toothpick.Factory;
import toothpick.Scope;

public final class AppInstalledBroadcastReceiverWrapper__Factory implements Factory<AppInstalledBroadcastReceiverWrapper> {
  @Override
  public AppInstalledBroadcastReceiverWrapper createInstance(Scope scope) {
    // getTargetScope returns its argument, so both lookups run in the caller's own scope.
    Scope targetScope = getTargetScope(scope);
    DeviceAppsUploader deviceAppsUploader = targetScope.getInstance(DeviceAppsUploader.class);
    Logger logger = targetScope.getInstance(Logger.class);
    return new AppInstalledBroadcastReceiverWrapper(deviceAppsUploader,logger);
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
