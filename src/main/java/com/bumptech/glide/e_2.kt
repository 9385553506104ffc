package com.bumptech.glide

import android.view.View
import android.view.ViewGroup

/** ViewBindings.findChildViewById and View.setOnClickListener under their minified names. */
object e_2 {
    @JvmStatic
    fun r(rootView: View, id: Int): View? {
        if (rootView !is ViewGroup) return null
        for (i in 0 until rootView.childCount) {
            rootView.getChildAt(i).findViewById<View>(id)?.let { return it }
        }
        return null
    }

    @JvmStatic
    fun L(view: View, onClick: (View) -> Unit) = view.setOnClickListener(onClick)
}
