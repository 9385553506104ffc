/*
 * Shows one category. It takes the name from the "category_name" extra, uses it as the toolbar
 * title, hosts a CategoryFragment below it, and attaches ads on every resume. Without the extra
 * the activity finishes before any layout is set.
 */
package com.ixvalia.app.wallpaper.ui.category.activity

import android.os.Bundle
import androidx.activity.viewModels
import app.category.fragment.CategoryFragment
import base.BaseActivity
import com.ixvalia.app.wallpaper.R
import com.ixvalia.app.wallpaper.ui.category.viewmodel.CategoryViewModel
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityCategoryBinding

@AndroidEntryPoint
class CategoryActivity : BaseActivity() {

    private val binding by lazy { ActivityCategoryBinding.inflate(layoutInflater) }
    private val viewModel by viewModels<CategoryViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lazy binding is not inflated when the activity finishes here.
        val categoryName = intent?.getStringExtra("category_name")
        if (categoryName == null) {
            finish()
            return
        }
        setContentView(binding.root)

        binding.toolbar.run {
            title = categoryName
            setNavigationOnClickListener { finish() }
        }

        // Runs only on first creation. After recreation the fragment manager restores the existing
        // fragment, and adding it again would stack a duplicate. The tag carries the category
        // name.
        if (savedInstanceState == null) {
                supportFragmentManager.beginTransaction()
                .replace(
                    R.id.fragmentContainerView,
                    CategoryFragment().apply {
                        arguments =
                            Bundle()
                                .apply {
                                    putBoolean("has_app_bar", true)
                                }
                    },
                        CategoryFragment::class.java.simpleName + "_$categoryName"
                )
                .commitAllowingStateLoss()
        }
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, with this activity and false.
        viewModel.adsRepository.attach(this, false)
    }
}
