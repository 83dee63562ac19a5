/*
 * Creates AccountRepo objects for Toothpick from an Android Context and an ApiRepo, both looked up
 * in the scope passed to createInstance.
 */
package guru.screentime.android.repositories.store;

import android.content.Context;

import guru.screentime.android.repositories.api.ApiRepo;

import toothpick.Factory;
import toothpick.Scope;

public final class AccountRepo__Factory implements Factory<AccountRepo> {
  /**
   * Resolving ApiRepo can pull in more objects: when it comes from ApiRepo__Factory, that needs an
   * AuthRepo and a UuidRepo, which in turn need SharedPreferences, so a Context binding alone is
   * not enough for this to succeed.
   */
  @Override
  public AccountRepo createInstance(Scope scope) {
    Scope target = getTargetScope(scope);
    Context context = target.getInstance(Context.class);
    ApiRepo apiRepo = target.getInstance(ApiRepo.class);
    return new AccountRepo(context, apiRepo);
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
