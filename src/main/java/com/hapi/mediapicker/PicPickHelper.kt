package com.hapi.mediapicker

import androidx.fragment.app.FragmentActivity

/** Picks pictures for [activity]. */
class PicPickHelper(val activity: FragmentActivity)
