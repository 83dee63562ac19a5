/*
 * Toothpick factory that builds an AnalyticsManager from a Context and an OwnAnalytics taken from
 * the scope it is given. It resolves against the caller's own scope and answers false to every
 * annotation query, so nothing here asks Toothpick to cache or share the result.
 */
package guru.screentime.android.analytics;

import android.content.Context;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings({
    "rawtypes",
    "ArraysAsListWithZeroOrOneArgument",
    "unchecked"
})
public final class AnalyticsManager__Factory implements Factory<AnalyticsManager> {
  @Override
  public AnalyticsManager createInstance(Scope scope) {
    // Both dependencies come from this same scope, so Context and OwnAnalytics must be obtainable
    // from it before createInstance is called.
    Scope targetScope = this.getTargetScope(scope);
    Context context = targetScope.getInstance(Context.class);
    OwnAnalytics ownAnalytics = targetScope.getInstance(OwnAnalytics.class);
    return new AnalyticsManager(context, ownAnalytics);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasReleasableAnnotation() {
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
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }
}
