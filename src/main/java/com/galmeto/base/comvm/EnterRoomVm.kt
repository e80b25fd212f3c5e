package com.galmeto.base.comvm

import androidx.lifecycle.ViewModel

/** Room entry state shared by a screen's parts; the screens only obtain it so far. */
class EnterRoomVm : ViewModel()
