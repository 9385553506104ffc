package app.settings

enum class SettingMode { SYSTEM, LIGHT, DARK }

/** A setting kept in key_value: its key and the value used when none is stored. */
open class IntSetting(val key: String, val defaultValue: Int)

class EnumSetting(val key: String, val defaultValue: SettingMode)
