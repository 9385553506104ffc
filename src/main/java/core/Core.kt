package core

object UnitValue

class LazyValue<T>(initializer: () -> T) : Lazy<T> by lazy(initializer)
