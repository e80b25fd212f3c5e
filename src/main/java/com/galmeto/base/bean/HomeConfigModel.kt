package com.galmeto.base.bean

/** The live tab's own settings: whether the daily draw entry shows. */
class HomeConfigModel(val isShowDailyDraw: Boolean)
