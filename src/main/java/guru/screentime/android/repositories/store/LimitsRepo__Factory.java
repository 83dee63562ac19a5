/*
 * Builds LimitsRepo objects for Toothpick from a Context, an ApiRepo and a UuidRepo found in the
 * given scope; UsagesSumRepo__Factory asks for a LimitsRepo in turn.
 */
package guru.screentime.android.repositories.store;

import android.content.Context;

import guru.screentime.android.repositories.UuidRepo;
import guru.screentime.android.repositories.api.ApiRepo;

import toothpick.Factory;
import toothpick.Scope;

public final class LimitsRepo__Factory implements Factory<LimitsRepo> {
  @Override
  public LimitsRepo createInstance(Scope scope) {
    Scope target = getTargetScope(scope);
    Context context = target.getInstance(Context.class);
    ApiRepo apiRepo = target.getInstance(ApiRepo.class);
    UuidRepo uuidRepo = target.getInstance(UuidRepo.class);
    return new LimitsRepo(context, apiRepo, uuidRepo);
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
