package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope

/** ViewModel.viewModelScope under its minified name, as PreviewActions reaches it. */
object L_2 {
    @JvmStatic
    fun g(viewModel: ViewModel): CoroutineScope = viewModel.viewModelScope
}
