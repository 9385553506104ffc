package download

import json.JsonKey

data class CategoryItem(
    @field:JsonKey("id")
    val id: String?,
    @field:JsonKey("name")
    val name: String?,
)
