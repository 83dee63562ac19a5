/*
 * Supplies Toothpick with AuthRepo objects, each built from the SharedPreferences found in the
 * requesting scope.
 */
package guru.screentime.android.repositories.api;

import android.content.SharedPreferences;

import toothpick.Factory;
import toothpick.Scope;

public final class AuthRepo__Factory implements Factory<AuthRepo> {
  /**
   * A fresh AuthRepo is constructed per call; nothing in this factory makes callers share one,
   * since it reports no singleton annotation.
   */
  @Override
  public AuthRepo createInstance(Scope scope) {
    Scope target = getTargetScope(scope);
    SharedPreferences sharedPreferences = target.getInstance(SharedPreferences.class);
    return new AuthRepo(sharedPreferences);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * False here and in the next four methods: no scope, singleton or releasable annotation applies.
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
