package com.ixvalia.app.wallpaper.view

import android.content.Context
import android.util.AttributeSet
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.view.ViewCompat
import app.input.MultiplexAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView

/** An empty view that takes the height of the bottom navigation-bar inset. */
class EmptyNavigationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    init {
        ViewCompat.setOnApplyWindowInsetsListener(this, MultiplexAdapter(this, 13))
    }
}

/** The main screen's bottom bar: its items are addressed by index, and listener hears the picked index. */
class NavigationBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BottomNavigationView(context, attrs) {
    var listener: ((Int) -> Unit)? = null

    init {
        setOnItemSelectedListener { item ->
            listener?.invoke(menu.indexOf(item))
            true
        }
    }

    override fun getMenu(): IndexedMenu = IndexedMenu(super.getMenu())

    /** notify selects the item as a tap would, so the listener hears it; otherwise only the mark moves. */
    fun setSelectedIndex(index: Int, notify: Boolean) {
        val item = menu.getItem(index)
        if (notify) selectedItemId = item.itemId else item.isChecked = true
    }
}

class IndexedMenu(private val menu: Menu) : Menu by menu {
    val selectedIndex: Int
        get() = (0 until size()).firstOrNull { getItem(it).isChecked } ?: 0

    fun indexOf(item: MenuItem): Int = (0 until size()).first { getItem(it) == item }
}
