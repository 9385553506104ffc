package contentinfo

typealias ContentInfoImpl = androidx.core.view.inputmethod.InputContentInfoCompat
