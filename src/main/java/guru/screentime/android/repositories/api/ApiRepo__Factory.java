/*
 * Builds an ApiRepo for Toothpick by resolving an AuthRepo and a UuidRepo from the scope it is
 * given and handing both to the constructor.
 */
package guru.screentime.android.repositories.api;

import guru.screentime.android.repositories.UuidRepo;

import toothpick.Factory;
import toothpick.Scope;

public final class ApiRepo__Factory implements Factory<ApiRepo> {
  /**
   * Lookups run in constructor-argument order; if either getInstance call throws, the exception
   * propagates and no ApiRepo is made.
   */
  @Override
  public ApiRepo createInstance(Scope scope) {
    Scope target = getTargetScope(scope);
    AuthRepo authRepo = target.getInstance(AuthRepo.class);
    UuidRepo uuidRepo = target.getInstance(UuidRepo.class);
    return new ApiRepo(authRepo, uuidRepo);
  }

  /**
   * Returning the passed scope unchanged means both dependencies are resolved in the scope the
   * request came from.
   */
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
