package com.galmeto.base.bean

/** The accounts linked to the signed-in one (page of the account switcher); no reader in this build. */
class AccountSwitchBean
