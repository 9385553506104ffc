/*
 * Holds the views of layout activity_category. inflate inflates it without a parent, and bind
 * casts the root to LinearLayout and finds the toolbar and fragment container by id. A missing id
 * or a different root type makes bind throw.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.ViewCompat.requireViewById
import androidx.fragment.app.FragmentContainerView
import com.google.android.material.appbar.MaterialToolbar
import com.ixvalia.app.wallpaper.R

class ActivityCategoryBinding private constructor(
    val root: LinearLayout,
    val toolbar: MaterialToolbar,
    val fragmentContainerView: FragmentContainerView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ActivityCategoryBinding =
            bind(inflater.inflate(R.layout.activity_category, null, false))

        fun bind(view: View): ActivityCategoryBinding = ActivityCategoryBinding(
            view as LinearLayout,
            requireViewById(view, R.id.toolbar),
            requireViewById(view, R.id.fragmentContainerView),
        )
    }
}
