/*
 * Checks that DarkModeManager.isDarkMode follows the mode last saved, and reports normal before
 * any save, with the application set in AppCache before any call.
 */
package com.galmeto.base.utils

import com.quararen.ut.AppCache
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DarkModeManagerTest {

    @Test
    fun theSavedModeDecidesDarkMode() {
        AppCache.setApplication(RuntimeEnvironment.getApplication())
        assertFalse(DarkModeManager.isDarkMode())
        DarkModeManager.saveDarkMode(DarkModeManager.DARK_MODE)
        assertTrue(DarkModeManager.isDarkMode())
        DarkModeManager.saveDarkMode(DarkModeManager.NORMAL_MODE)
        assertFalse(DarkModeManager.isDarkMode())
    }
}
