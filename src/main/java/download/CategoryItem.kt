/*
 * Gson form of one category record; a field the JSON lacks stays null.
 */
package download

import com.google.gson.annotations.SerializedName

data class CategoryItem(
    @field:SerializedName("id")
    val id: String?,
    @field:SerializedName("name")
    val name: String?,
)
