/*
 * Supplies MotivationRepo instances to Toothpick: createInstance resolves a UsageRepo from the
 * target scope and passes it to the constructor. All five annotation checks return false, so the
 * factory asks Toothpick for no singleton caching, no release handling and no scope binding.
 */
package guru.screentime.android.ui.onboarding.motivation;

import guru.screentime.usages.read.UsageRepo;

import toothpick.Factory;
import toothpick.Scope;

public final class MotivationRepo__Factory implements Factory<MotivationRepo> {
  @Override
  public MotivationRepo createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    UsageRepo usageRepo = targetScope.getInstance(UsageRepo.class);
    return new MotivationRepo(usageRepo);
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
