/*
 * Pairs a category extid, serialized by Gson under the key name, with a title. A predefined
 * instance covers general.
 */
package guru.screentime.android.mechanics.constraints

import com.google.gson.annotations.SerializedName

data class CategoryName(
    @SerializedName("name")
    override val extid: String,
    override val title: String
) : NamedCategory {
    companion object {
        val general = CategoryName(CategoryExtids.general.name, "General")
    }
}
