/*
 * Reads the rate-app dialog's arguments back out of its Bundle. fromBundle copies the required
 * flag into a map, and getIsPositive returns it.
 */
package guru.screentime.android.ui.home.rateapp;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * The arguments of nav_main's dialogRateApp destination, as the Navigation Safe Args plugin would
 * generate them (Java flavour), with only the members the app calls. isPositive is required.
 */
public class RateAppDialogFragmentArgs implements NavArgs {
  private final HashMap<String, Object> arguments = new HashMap<>();

  /**
   * Private, so instances come only from fromBundle.
   */
  private RateAppDialogFragmentArgs() {
  }

  @NonNull
  public static RateAppDialogFragmentArgs fromBundle(@NonNull Bundle bundle) {
    RateAppDialogFragmentArgs __result = new RateAppDialogFragmentArgs();
    bundle.setClassLoader(RateAppDialogFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("isPositive")) {
      __result.arguments.put("isPositive", bundle.getBoolean("isPositive"));
    } else {
      // A bundle without the flag fails here with IllegalArgumentException, so getIsPositive never
      // unboxes null.
      throw new IllegalArgumentException("Required argument \"isPositive\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  public boolean getIsPositive() {
    return (boolean) arguments.get("isPositive");
  }
}
