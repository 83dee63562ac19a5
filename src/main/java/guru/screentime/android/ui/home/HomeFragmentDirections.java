/*
 * Builds the NavDirections for leaving the home screen. Each static factory returns an object
 * carrying an action id from R.id and, where the action has arguments, a map that getArguments
 * turns into a Bundle. ToLimitsGeneral takes optional strings through chained setters, ToRateApp
 * takes a boolean fixed at construction, and toSubscriptions takes none.
 */
package guru.screentime.android.ui.home;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import guru.screentime.android.R;

import java.util.HashMap;

/**
 * The actions of nav_main's home destination, as the Navigation Safe Args plugin would generate them
 * (Java flavour), with only the members the app calls.
 */
public class HomeFragmentDirections {
  /**
   * Private, so the class serves only as a holder for the static factories.
   */
  private HomeFragmentDirections() {
  }

  @NonNull
  public static ToLimitsGeneral toLimitsGeneral() {
    return new ToLimitsGeneral();
  }

  @NonNull
  public static ToRateApp toRateApp(boolean isPositive) {
    return new ToRateApp(isPositive);
  }

  @NonNull
  public static NavDirections toSubscriptions() {
    // ActionOnlyNavDirections carries just the action id, with an empty argument bundle.
    return new ActionOnlyNavDirections(R.id.toSubscriptions);
  }

  public static class ToLimitsGeneral implements NavDirections {
    /**
     * Holds only the arguments set so far; a key that was never set reads back as null.
     */
    private final HashMap<String, Object> arguments = new HashMap<>();

    private ToLimitsGeneral() {
    }

    @NonNull
    public ToLimitsGeneral setCategory(@Nullable String category) {
      this.arguments.put("category", category);
      return this;
    }

    @NonNull
    public ToLimitsGeneral setPackageName(@Nullable String packageName) {
      this.arguments.put("packageName", packageName);
      return this;
    }

    /**
     * Unset arguments go into the bundle as their default, null.
     */
    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // These are the keys that LimitsDialogFragmentArgs.fromBundle looks up.
      __result.putString("category", (String) arguments.get("category"));
      __result.putString("packageName", (String) arguments.get("packageName"));
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.toLimitsGeneral;
    }

    /**
     * Lets Kotlin callers write the argument as the property {@code category}.
     */
    @Nullable
    public String getCategory() {
      return (String) arguments.get("category");
    }
  }

  public static class ToRateApp implements NavDirections {
    private final HashMap<String, Object> arguments = new HashMap<>();

    private ToRateApp(boolean isPositive) {
      // Stored boxed, so the cast in getArguments unboxes a value that is always present.
      this.arguments.put("isPositive", isPositive);
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // "isPositive" is the key that RateAppDialogFragmentArgs requires; without it, fromBundle
      // throws.
      __result.putBoolean("isPositive", (boolean) arguments.get("isPositive"));
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.toRateApp;
    }
  }
}
