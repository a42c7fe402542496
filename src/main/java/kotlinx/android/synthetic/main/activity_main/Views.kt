/*
 * Main-screen lookups exposed as Activity extension properties. Each read calls findViewById
 * again, and nothing is cached.
 */
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.support.design.widget.BottomNavigationView
import android.support.design.widget.NavigationView
import android.support.v4.view.ViewPager
import android.support.v4.widget.DrawerLayout
import com.altarel.cash.free.icash.R

val Activity.drawerLayout: DrawerLayout get() = findViewById(R.id.drawerLayout)
val Activity.mainViewPager: ViewPager get() = findViewById(R.id.mainViewPager)
val Activity.navigation: BottomNavigationView get() = findViewById(R.id.navigation)
val Activity.mainLeftMenu: NavigationView get() = findViewById(R.id.mainLeftMenu)
