/*
 * Supplies PersisterImpl objects to Toothpick through the no-argument constructor, reading nothing
 * from the scope. All annotation flags are false and getTargetScope returns the scope unchanged,
 * so each createInstance call yields a fresh, unscoped object.
 */
package guru.screentime.android.usageswrappers;

import toothpick.Factory;
import toothpick.Scope;

public final class PersisterImpl__Factory implements Factory<PersisterImpl> {
  @Override
  public PersisterImpl createInstance(Scope scope) {
    return new PersisterImpl();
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
