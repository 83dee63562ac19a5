/*
 * Stand-in for Firebase Remote Config's value type (firebase-config is not served here), with the one
 * member the app calls.
 */
package com.google.firebase.remoteconfig

fun interface FirebaseRemoteConfigValue {
    fun asString(): String
}
