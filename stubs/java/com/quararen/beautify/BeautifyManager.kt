// Stands in for the beauty SDK (com.quararen.beautify, SenseAR): set up only with a licence file.
package com.quararen.beautify

import android.app.Activity

object BeautifyManager {
    fun init(activity: Activity, config: BeautyConfig): Boolean = config.license.isNotEmpty()
}
