/*
 * Tells Toothpick how to build a UuidRepo: it pulls a SharedPreferences instance from the given
 * scope and passes it to the constructor, creating a new object on each call.
 */
package guru.screentime.android.repositories;

import android.content.SharedPreferences;

import toothpick.Factory;
import toothpick.Scope;

public final class UuidRepo__Factory implements Factory<UuidRepo> {
  @Override
  public UuidRepo createInstance(Scope scope) {
    Scope target = getTargetScope(scope);
    SharedPreferences sharedPreferences = target.getInstance(SharedPreferences.class);
    return new UuidRepo(sharedPreferences);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * Every flag below returns false, so Toothpick neither caches the result as a singleton nor ties
   * it to an annotated scope.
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
