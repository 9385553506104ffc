/*
 * Holds the views of layout auto_wallpaper_changer: toolbar, dropdown, sort button and the
 * fragment container of the list. inflate inflates the layout without a parent and hands it to
 * bind, and the constructor is private, so bind is the only way to build the object.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentContainerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.ixvalia.app.wallpaper.R

class AutoWallpaperChangerBinding private constructor(
    val root: LinearLayout,
    val toolbar: MaterialToolbar,
    val dropdown: MaterialAutoCompleteTextView,
    val sortButton: MaterialButton,
    val autoWallpaperListFragment: FragmentContainerView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): AutoWallpaperChangerBinding =
            bind(inflater.inflate(R.layout.auto_wallpaper_changer, null, false))

        /**
         * With findViewById and !!, a missing view fails with a NullPointerException that names no
         * id, unlike requireViewById in ActivityCategoryBinding.
         */
        fun bind(view: View): AutoWallpaperChangerBinding = AutoWallpaperChangerBinding(
            view as LinearLayout,
            view.findViewById<MaterialToolbar>(R.id.toolbar)!!,
            view.findViewById<MaterialAutoCompleteTextView>(R.id.dropdown)!!,
            view.findViewById<MaterialButton>(R.id.sortButton)!!,
            view.findViewById<FragmentContainerView>(R.id.autoWallpaperListFragment)!!,
        )
    }
}
