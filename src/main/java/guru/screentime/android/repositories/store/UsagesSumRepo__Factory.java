/*
 * Creates UsagesSumRepo objects for Toothpick from a Context, a UsageRepo and a LimitsRepo, each
 * taken from the scope passed in.
 */
package guru.screentime.android.repositories.store;

import android.content.Context;

import guru.screentime.usages.read.UsageRepo;

import toothpick.Factory;
import toothpick.Scope;

public final class UsagesSumRepo__Factory implements Factory<UsagesSumRepo> {
  @Override
  public UsagesSumRepo createInstance(Scope scope) {
    Scope target = getTargetScope(scope);
    Context context = target.getInstance(Context.class);
    UsageRepo usageRepo = target.getInstance(UsageRepo.class);
    LimitsRepo limitsRepo = target.getInstance(LimitsRepo.class);
    return new UsagesSumRepo(context, usageRepo, limitsRepo);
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
