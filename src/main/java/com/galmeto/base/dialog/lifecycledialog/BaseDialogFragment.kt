/*
 * Subclasses set gravity, cancelable and animation from their constructors, before any view
 * exists. The base applies the window settings in onStart, once the dialog's window exists. The
 * view is inflated from the layout id, then the view-model hook and init run in that order, so
 * init can rely on observers already being set. Every dismissal, by button, back or outside touch,
 * reaches mDefaultListener.onDismiss.
 */
package com.galmeto.base.dialog.lifecycledialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/**
 * Dialog base: inflates [getViewLayoutId], applies gravity, cancelable and animation, runs
 * [createViewModelAndObserveLiveData] then [init] once the view exists, and hands results to
 * [mDefaultListener].
 */
abstract class BaseDialogFragment : DialogFragment() {

    protected var mDefaultListener: BaseDialogListener? = null

    /**
     * Defaults to Center, so a subclass that sets nothing is centred.
     */
    private var gravityStyle = GravityEnum.Center

    /**
     * 0 keeps the platform's own window animation.
     */
    private var animationStyle = 0

    abstract fun getViewLayoutId(): Int

    /** Runs after the view is created. */
    abstract fun init()

    open fun createViewModelAndObserveLiveData() {}

    fun applyGravityStyle(gravity: GravityEnum) {
        gravityStyle = gravity
    }

    fun applyCancelable(cancelable: Boolean) {
        isCancelable = cancelable
    }

    fun setAnimationStyle(style: Int) {
        animationStyle = style
    }

    fun setDefaultListener(listener: BaseDialogListener): BaseDialogFragment {
        mDefaultListener = listener
        return this
    }

    fun show(manager: FragmentManager?) {
        // The class's simple name is the tag; a null manager shows nothing and throws nothing.
        manager?.let { show(it, javaClass.simpleName) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getViewLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createViewModelAndObserveLiveData()
        init()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            // The transparent window background lets the layout's own shape and corners show.
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setGravity(gravityStyle.gravity)
            if (gravityStyle == GravityEnum.Bottom) {
                // Bottom sheets span the full width and are only as tall as their content.
                it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            }
            if (animationStyle != 0) {
                it.setWindowAnimations(animationStyle)
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Passes a fresh Any because the callback's signature needs a value.
        mDefaultListener?.onDismiss(this, Any())
    }

    /**
     * Results of a dialog. All three have empty defaults, so a listener overrides only what it needs.
     */
    interface BaseDialogListener {
        fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {}
        fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {}
        fun onDismiss(dialog: DialogFragment, any: Any) {}
    }
}
