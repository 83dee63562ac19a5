/*
 * Creates UsageUploadDispatcherWrapper for Toothpick from five dependencies resolved in the
 * incoming scope: Context, AuthRepo, PermissionsRepo, UsageUploader and Logger. createInstance
 * fetches them one by one and passes them to the constructor in that order, and a failed lookup
 * stops creation. Every annotation flag is false, so this factory caches nothing and binds nothing
 * to a scope.
 */
package guru.screentime.android.usageswrappers;

import android.content.Context;

import guru.screentime.android.mechanics.setup.PermissionsRepo;
import guru.screentime.android.repositories.api.AuthRepo;
import guru.screentime.usages.misc.Logger;
import guru.screentime.usages.upload.UsageUploader;

import toothpick.Factory;
import toothpick.Scope;

public final class UsageUploadDispatcherWrapper__Factory implements Factory<UsageUploadDispatcherWrapper> {
  @Override
  public UsageUploadDispatcherWrapper createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    Context context = targetScope.getInstance(Context.class);
    AuthRepo authRepo = targetScope.getInstance(AuthRepo.class);
    PermissionsRepo permissionsRepo = targetScope.getInstance(PermissionsRepo.class);
    // UsageUploader is requested by its interface, so the scope's binding for it picks the
    // implementation passed in.
    UsageUploader usageUploader = targetScope.getInstance(UsageUploader.class);
    Logger logger = targetScope.getInstance(Logger.class);
    return new UsageUploadDispatcherWrapper(context,authRepo,permissionsRepo,usageUploader,logger);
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
