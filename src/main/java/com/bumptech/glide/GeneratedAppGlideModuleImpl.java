/*
 * Forwards each of Glide's module callbacks to one IconsGlideModule made in the constructor, so
 * the options and components that module sets are the ones Glide uses. The context given to the
 * constructor goes unused.
 */
package com.bumptech.glide;

import android.content.Context;
import androidx.annotation.NonNull;
import guru.screentime.android.platform.glide.IconsGlideModule;
import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor generates for the app's @GlideModule (this Maven build runs no
 * annotation processor): Glide looks this class up by name and hands it its registry.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final IconsGlideModule appGlideModule;

  public GeneratedAppGlideModuleImpl(Context context) {
    appGlideModule = new IconsGlideModule();
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  @NonNull
  @Override
  public Set<Class<?>> getExcludedModuleClasses() {
    // An empty set, so no library module is excluded on this module's account.
    return Collections.emptySet();
  }
}
