package androidx.lifecycle

/** ViewModelProvider.Factory, as the Hilt fragment bases return it. */
interface W_2 : ViewModelProvider.Factory
