/*
 * Fetches the newest version record from ConfigReposity and shows an update tip when its version
 * code is higher than the installed one. Confirming opens the record's url with ACTION_VIEW,
 * leaving the download to whichever app handles it. check passes force as false, so only the
 * record's isForce flag can hide cancel there; a caller that already has a record can call
 * showUpdate directly. getInstance makes a new helper each time, bound to one activity.
 */
package com.galmeto.bzupdate

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.galmeto.base.BaseApplication
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.service.config.ConfigReposity
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.ut.AppUtil
import androidx.fragment.app.DialogFragment

/**
 * Offers a newer app version: a tip with the version's notes; confirm opens its download address.
 * [authority] is the file provider the app names for the download.
 */
class UpdateHelper private constructor(private val activity: FragmentActivity, private val authority: String) {

    /** Asks the server for the newest version and offers it. */
    @SuppressLint("CheckResult")
    fun check() {
        // Errors are only printed; no tip is shown and nothing retries.
        ReposityManager.getInstance().getReposity(ConfigReposity::class.java)
            .getVersion("android", BaseApplication.appId.toString(), "0")
            .subscribe({ showUpdate(it, false) }, { it.printStackTrace() })
    }

    /** Shows the offer when [model] is newer than this app; [force] (or the model's flag) hides cancel. */
    fun showUpdate(model: UpDataModel, force: Boolean) {
        // The reply can arrive after the activity has gone, and then there is no screen to show
        // the tip on.
        if (activity.isFinishing || activity.isDestroyed) return
        // Equal codes count as up to date: server 120 against installed 120 returns here.
        if (model.versionCode <= AppUtil.getVersionCode(activity)) return
        // Only an isForce of exactly 1 forces the update; any other number leaves cancel shown.
        val mustUpdate = force || model.isForce == 1
        CommonTipDialog.newInstance("发现新版本 " + (model.versionName ?: ""), model.content, !mustUpdate, "立即更新")
            .setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(model.url)))
                }
            }).show(activity.supportFragmentManager)
    }

    companion object {
        @JvmStatic
        fun getInstance(activity: FragmentActivity, authority: String): UpdateHelper = UpdateHelper(activity, authority)
    }
}
