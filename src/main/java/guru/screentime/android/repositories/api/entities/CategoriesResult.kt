/*
 * Response holding a list of category names along with the inherited error.
 */
package guru.screentime.android.repositories.api.entities

import guru.screentime.android.mechanics.constraints.CategoryName

data class CategoriesResult(
    val categories: List<CategoryName>
) : ApiResult()
