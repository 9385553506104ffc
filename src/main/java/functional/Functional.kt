package functional

typealias Mapper = com.google.common.base.Function<Any?, Any?>

typealias ValueSupplier = com.google.common.base.Supplier<Any?>
