/*
 * Toothpick factory that builds an ElkEventLogger from an EsApi, a UuidRepo and an
 * AppInfoProvider, each resolved from the scope passed in. Every annotation query answers false,
 * so Toothpick is not told to reuse or release the logger. getTargetScope returns its argument
 * unchanged.
 */
package guru.screentime.android.elk;

import guru.screentime.android.platform.AppInfoProvider;
import guru.screentime.android.repositories.UuidRepo;
import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("unchecked")
public final class ElkEventLogger__Factory implements Factory<ElkEventLogger> {
  @Override
  public ElkEventLogger createInstance(Scope scope) {
    Scope toothpickScope = getTargetScope(scope);
    // The three dependencies are resolved in constructor-argument order, and any resolution error
    // surfaces before the logger exists.
    EsApi esApi = toothpickScope.getInstance(EsApi.class);
    UuidRepo uuidRepo = toothpickScope.getInstance(UuidRepo.class);
    AppInfoProvider appInfo = toothpickScope.getInstance(AppInfoProvider.class);
    return new ElkEventLogger(esApi, uuidRepo, appInfo);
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
