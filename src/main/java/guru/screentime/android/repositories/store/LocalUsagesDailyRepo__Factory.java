/*
 * Supplies LocalUsagesDailyRepo objects to Toothpick, built from a Context and a UsageRepo from
 * the usages read package.
 */
package guru.screentime.android.repositories.store;

import android.content.Context;

import guru.screentime.usages.read.UsageRepo;

import toothpick.Factory;
import toothpick.Scope;

public final class LocalUsagesDailyRepo__Factory implements Factory<LocalUsagesDailyRepo> {
  @Override
  public LocalUsagesDailyRepo createInstance(Scope scope) {
    Scope target = getTargetScope(scope);
    Context context = target.getInstance(Context.class);
    UsageRepo usageRepo = target.getInstance(UsageRepo.class);
    return new LocalUsagesDailyRepo(context, usageRepo);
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
