/*
 * Toothpick factory that builds ModeRepo from three dependencies: an AuthRepo, a SubscriptionRepo
 * and an OnboardingPreferences, each resolved from the requesting scope. Every annotation query
 * answers false, so this factory does not declare the repo a singleton. Whether callers share one
 * instance therefore depends on how the scope binds ModeRepo.
 */
package guru.screentime.android.mechanics.constraints;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("unchecked")
public final class ModeRepo__Factory implements Factory<guru.screentime.android.mechanics.constraints.ModeRepo> {
  @Override
  public guru.screentime.android.mechanics.constraints.ModeRepo createInstance(Scope scope) {
    // getTargetScope returns its argument, so all three lookups run against the scope the request
    // came in on.
    Scope toothpickScope = getTargetScope(scope);
    guru.screentime.android.repositories.api.AuthRepo authRepo = toothpickScope.getInstance(guru.screentime.android.repositories.api.AuthRepo.class);
    guru.screentime.android.repositories.store.SubscriptionRepo subscriptionRepo = toothpickScope.getInstance(guru.screentime.android.repositories.store.SubscriptionRepo.class);
    guru.screentime.android.ui.onboarding.OnboardingPreferences onboardingPreferences = toothpickScope.getInstance(guru.screentime.android.ui.onboarding.OnboardingPreferences.class);
    // The arguments go in the same order they were resolved: auth, subscription, onboarding.
    guru.screentime.android.mechanics.constraints.ModeRepo modeRepo = new guru.screentime.android.mechanics.constraints.ModeRepo(authRepo, subscriptionRepo, onboardingPreferences);
    return modeRepo;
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
