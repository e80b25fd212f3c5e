/*
 * Builds view models by reflection, handing them the application and an optional arguments bundle.
 */
package com.quararen.frame.mvvm

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Creates a view model by its (Application, Bundle?) constructor, else by its (Application) one. */
class ViewModelFactory(private val application: Application, private val bundle: Bundle?) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = try {
        modelClass.getConstructor(Application::class.java, Bundle::class.java).newInstance(application, bundle)
    } catch (e: NoSuchMethodException) {
        // Models with only an (Application) constructor land here and never see the bundle; a
        // model with neither constructor throws NoSuchMethodException.
        modelClass.getConstructor(Application::class.java).newInstance(application)
    }
}
