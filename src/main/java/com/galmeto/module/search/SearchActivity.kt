/*
 * Adds SearchFragment into the content view only on a fresh start, because after recreation the
 * fragment manager restores the fragment it already had.
 */
package com.galmeto.module.search

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** The search screen on its own: the search page full screen. */
class SearchActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, SearchFragment()).commit()
        }
    }

    enum class Type {
        SearchRecommendType, SearchType
    }
}
