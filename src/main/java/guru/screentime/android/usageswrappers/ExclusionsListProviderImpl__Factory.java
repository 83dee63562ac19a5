/*
 * Provides ExclusionsListProviderImpl to Toothpick, building it around a UsagesExclusionListRepo
 * fetched from the scope. No singleton, releasable or scope annotation is reported, so this
 * factory keeps no instance between calls.
 */
package guru.screentime.android.usageswrappers;

import guru.screentime.android.repositories.store.UsagesExclusionListRepo;

import toothpick.Factory;
import toothpick.Scope;

public final class ExclusionsListProviderImpl__Factory implements Factory<ExclusionsListProviderImpl> {
  @Override
  public ExclusionsListProviderImpl createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The repo is looked up by its class, so the provider receives whatever that class is bound to
    // in the scope.
    UsagesExclusionListRepo usagesExclusionListRepo = targetScope.getInstance(UsagesExclusionListRepo.class);
    return new ExclusionsListProviderImpl(usagesExclusionListRepo);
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
