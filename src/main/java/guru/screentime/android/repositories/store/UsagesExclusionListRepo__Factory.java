/*
 * Builds UsagesExclusionListRepo objects for Toothpick, needing only an Android Context from the
 * given scope.
 */
package guru.screentime.android.repositories.store;

import android.content.Context;

import toothpick.Factory;
import toothpick.Scope;

public final class UsagesExclusionListRepo__Factory implements Factory<UsagesExclusionListRepo> {
  @Override
  public UsagesExclusionListRepo createInstance(Scope scope) {
    Scope target = getTargetScope(scope);
    Context context = target.getInstance(Context.class);
    return new UsagesExclusionListRepo(context);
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
