/*
 * Assembles UsagesFacade for Toothpick from the usage uploader, the upload dispatcher, the device
 * apps uploader, the app-installed broadcast receiver and the shutdown registrator, all resolved
 * in the scope given. createInstance fetches them in constructor order and passes them straight
 * through. Every annotation flag returns false, so the factory requests no singleton caching,
 * releasing or scope binding for the facade.
 */
package guru.screentime.android.usageswrappers;

import guru.screentime.usages.read.ShutdownRegistrator;
import guru.screentime.usages.upload.AppInstalledBroadcastReceiver;
import guru.screentime.usages.upload.DeviceAppsUploader;
import guru.screentime.usages.upload.UsageUploadDispatcher;

import toothpick.Factory;
import toothpick.Scope;

public final class UsagesFacade__Factory implements Factory<UsagesFacade> {
  @Override
  public UsagesFacade createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Unlike the other four dependencies, the uploader is asked for by the concrete
    // UsageUploaderWrapper class rather than an interface. Its resolution therefore follows the
    // binding for UsageUploaderWrapper, not any binding for the UsageUploader interface.
    UsageUploaderWrapper usageUploader = targetScope.getInstance(UsageUploaderWrapper.class);
    UsageUploadDispatcher usageUploadDispatcher = targetScope.getInstance(UsageUploadDispatcher.class);
    DeviceAppsUploader deviceAppsUploader = targetScope.getInstance(DeviceAppsUploader.class);
    AppInstalledBroadcastReceiver appInstalledBroadcastReceiver = targetScope.getInstance(AppInstalledBroadcastReceiver.class);
    ShutdownRegistrator shutdownRegistrator = targetScope.getInstance(ShutdownRegistrator.class);
    return new UsagesFacade(usageUploader,usageUploadDispatcher,deviceAppsUploader,appInstalledBroadcastReceiver,shutdownRegistrator);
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
