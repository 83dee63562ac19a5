/*
 * Enumerates ten vendor values, STOCK among them, with no members.
 */
package guru.screentime.android.platform

enum class Vendor {
    STOCK,
    MIUI,
    HUAWEI,
    SAMSUNG,
    MOTOROLA,
    NOKIA,
    OPPO,
    REALME,
    VIVO,
    ZTE
}
