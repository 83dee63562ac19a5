/*
 * Lets Toothpick create AddictionIndexRepo objects, which take no constructor arguments.
 */
package guru.screentime.android.repositories.store;

import toothpick.Factory;
import toothpick.Scope;

public final class AddictionIndexRepo__Factory implements Factory<AddictionIndexRepo> {
  /**
   * The scope goes unused because nothing needs resolving, so this cannot fail on a missing
   * dependency and yields a new instance each time it runs.
   */
  @Override
  public AddictionIndexRepo createInstance(Scope scope) {
    return new AddictionIndexRepo();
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
