/*
 * Lets Toothpick create SubscriptionRepo objects from a Context and an ApiRepo looked up in the
 * requesting scope.
 */
package guru.screentime.android.repositories.store;

import android.content.Context;

import guru.screentime.android.repositories.api.ApiRepo;

import toothpick.Factory;
import toothpick.Scope;

public final class SubscriptionRepo__Factory implements Factory<SubscriptionRepo> {
  @Override
  public SubscriptionRepo createInstance(Scope scope) {
    Scope target = getTargetScope(scope);
    Context context = target.getInstance(Context.class);
    ApiRepo apiRepo = target.getInstance(ApiRepo.class);
    return new SubscriptionRepo(context, apiRepo);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * All five annotation checks return false, so nothing here asks Toothpick to cache or release
   * the instance.
   */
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
