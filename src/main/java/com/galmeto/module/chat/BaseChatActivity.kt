/*
 * Hosts PrivateChatFragment with the launch extras as its arguments and builds the toolbar menu
 * from a list of actions that subclasses supply. Each menu item's id is its index in that list, so
 * a selection maps back to its action and goes to handleOperateAction.
 */
package com.galmeto.module.chat

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.galmeto.base.BaseActivity
import com.galmeto.chatinput.bean.OperateAction
import com.galmeto.module.chat.chatfragment.PrivateChatFragment

/** A chat screen: the conversation of the launch extras, with its actions in the toolbar menu. */
abstract class BaseChatActivity<VM : BaseMessageViewModel> : BaseActivity<VM>() {
    private var operateActions: List<OperateAction> = emptyList()

    override fun requestLayoutId(): Int = R.layout.activity_private_chat

    override fun observeLiveData() {}

    override fun setViewData(savedInstanceState: Bundle?) {
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the first copy, so adding again would make a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.chat_container, PrivateChatFragment().apply { arguments = intent.extras }).commit()
        }
        updateOperateActions(buildOperateActions())
    }

    abstract fun buildOperateActions(): MutableList<OperateAction>

    fun updateOperateActions(actions: List<OperateAction>) {
        // invalidateOptionsMenu makes onCreateOptionsMenu run again with the new list.
        operateActions = actions
        invalidateOptionsMenu()
    }

    open fun handleOperateAction(item: OperateAction): Boolean = false

    open fun onInviteGuildRequested() {}

    fun onPeerIsAnchor(uid: String) {
        supportActionBar?.subtitle = getString(R.string.chat_peer_is_anchor)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        operateActions.forEachIndexed { i, action -> menu.add(Menu.NONE, i, i, action.title) }
        return true
    }

    /**
     * Only an id with no action falls through to super. An action whose handler returns false
     * still returns false here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        operateActions.getOrNull(item.itemId)?.let { handleOperateAction(it) } ?: super.onOptionsItemSelected(item)
}
