/*
 * As an ARouter IProvider it is looked up by path. The returned dialog answers positive with an
 * OutGiftWrap, which the caller receives after showing it.
 */
package com.galmeto.base.bridge

import com.alibaba.android.arouter.facade.template.IProvider
import com.galmeto.base.bean.OutGiftWrap
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment

/** The gift module's service at "/giftview/outRoomGiftDialog": the dialog for sending a gift outside a room. */
interface IOutGifProvider : IProvider {
    fun newOutGiftDialog(uid: String, type: String, authid: String): BasePNdialogFragment<OutGiftWrap>
}
