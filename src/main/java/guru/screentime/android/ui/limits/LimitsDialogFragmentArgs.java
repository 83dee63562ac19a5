/*
 * Reads the limits dialog's optional category and package name out of its Bundle. fromBundle
 * stores each one under its key, and the getters return them.
 */
package guru.screentime.android.ui.limits;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * The arguments of nav_main's dialogLimits destination, as the Navigation Safe Args plugin would
 * generate them (Java flavour), with only the members the app calls. Both default to null.
 */
public class LimitsDialogFragmentArgs implements NavArgs {
  private final HashMap<String, Object> arguments = new HashMap<>();

  /**
   * Private, so instances come only from fromBundle.
   */
  private LimitsDialogFragmentArgs() {
  }

  @NonNull
  public static LimitsDialogFragmentArgs fromBundle(@NonNull Bundle bundle) {
    LimitsDialogFragmentArgs __result = new LimitsDialogFragmentArgs();
    bundle.setClassLoader(LimitsDialogFragmentArgs.class.getClassLoader());
    // An absent key and a key mapped to null both give null, so callers cannot tell them apart.
    __result.arguments.put("category", bundle.containsKey("category") ? bundle.getString("category") : null);
    __result.arguments.put("packageName", bundle.containsKey("packageName") ? bundle.getString("packageName") : null);
    return __result;
  }

  @Nullable
  public String getCategory() {
    return (String) arguments.get("category");
  }

  @Nullable
  public String getPackageName() {
    return (String) arguments.get("packageName");
  }
}
