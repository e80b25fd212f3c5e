package com.galmeto.base.bean

/** The app's share information; no reader in this build. */
class ShareMaoBean
