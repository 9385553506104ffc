/*
 * Emits the given page number into the view model's pageIndex flow.
 */
package app.wallpaper.home

import com.ixvalia.app.wallpaper.ui.home.viewmodel.HomePageViewModel

class PageIndexEmitter(
    private val pageIndex: Int,
    private val viewModel: HomePageViewModel
) {
    suspend operator fun invoke() {
        viewModel.pageIndex.emit(pageIndex)
    }
}
