/*
 * Builds UsageRepoWrapper for Toothpick from the Android Context, an ElkEventLogger, a
 * ShutdownRegistrator, an ExclusionsListProvider and a Logger. Each is resolved in the scope from
 * getTargetScope, which is the scope given. The values go to the constructor in the order they are
 * fetched. All annotation queries return false, so no singleton, releasable or scope behaviour is
 * requested.
 */
package guru.screentime.android.usageswrappers;

import android.content.Context;

import guru.screentime.android.elk.ElkEventLogger;
import guru.screentime.usages.misc.Logger;
import guru.screentime.usages.read.ExclusionsListProvider;
import guru.screentime.usages.read.ShutdownRegistrator;

import toothpick.Factory;
import toothpick.Scope;

public final class UsageRepoWrapper__Factory implements Factory<UsageRepoWrapper> {
  @Override
  public UsageRepoWrapper createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    Context context = targetScope.getInstance(Context.class);
    ElkEventLogger elkEventLogger = targetScope.getInstance(ElkEventLogger.class);
    // ShutdownRegistrator and ExclusionsListProvider are asked for by interface type, so the
    // scope's binding for each decides which implementation the wrapper gets.
    ShutdownRegistrator shutdownRegistrator = targetScope.getInstance(ShutdownRegistrator.class);
    ExclusionsListProvider exclusionsListProvider = targetScope.getInstance(ExclusionsListProvider.class);
    Logger logger = targetScope.getInstance(Logger.class);
    return new UsageRepoWrapper(context,elkEventLogger,shutdownRegistrator,exclusionsListProvider,logger);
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
