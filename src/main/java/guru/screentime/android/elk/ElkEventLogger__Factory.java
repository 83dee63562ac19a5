package guru.screentime.android.elk;

import toothpick.Factory;
import toothpick.Scope;

/**
 * Toothpick factory for ElkEventLogger. It reports no scope, singleton or releasable annotation,
 * so each request builds a new logger.
 */
@SuppressWarnings("unchecked")
public final class ElkEventLogger__Factory implements Factory<guru.screentime.android.elk.ElkEventLogger> {
  @Override
  public guru.screentime.android.elk.ElkEventLogger createInstance(Scope scope) {
    Scope toothpickScope = getTargetScope(scope);
    // Dependencies come from the caller's own scope. They are fetched in the constructor's
    // parameter order: EsApi, UuidRepo, AppInfoProvider.
    guru.screentime.android.elk.EsApi esApi = (guru.screentime.android.elk.EsApi) toothpickScope.getInstance(guru.screentime.android.elk.EsApi.class);
    guru.screentime.android.repositories.UuidRepo uuidRepo = (guru.screentime.android.repositories.UuidRepo) toothpickScope.getInstance(guru.screentime.android.repositories.UuidRepo.class);
    guru.screentime.android.platform.AppInfoProvider appInfo = (guru.screentime.android.platform.AppInfoProvider) toothpickScope.getInstance(guru.screentime.android.platform.AppInfoProvider.class);
    guru.screentime.android.elk.ElkEventLogger elkEventLogger = new guru.screentime.android.elk.ElkEventLogger(esApi, uuidRepo, appInfo);
    return elkEventLogger;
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
  public boolean hasSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }
}
