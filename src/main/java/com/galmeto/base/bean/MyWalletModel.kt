/*
 * Balances stay as the text received, empty when absent; isShowShop is an int that defaults to 0.
 */
package com.galmeto.base.bean

/** The signed-in user's balances: coins, pearls (shell), points (zhuli) and diamonds. */
class MyWalletModel {
    var coin_remain: String = ""
    var diamond_remain: String = ""
    var isShowShop: Int = 0
    var shell_remain: String = ""
    var user_type: String = ""
    var zhuli_remain: String = ""
}
