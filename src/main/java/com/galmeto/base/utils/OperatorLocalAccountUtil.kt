/*
 * Keeps a JSON array of account beans, at most one per user id, in a store addressed by a file key
 * and a field key. setLocalAccount stamps the bean with the current user's id, then reads, patches
 * and rewrites the whole array. getLocalAccountList returns the parsed array as stored.
 * judgeLocalAccountList finds the current user's entry and runs a receiver block on it. All three
 * parse the same fastjson string, so they only see each other's data when given the same key pair.
 */
package com.galmeto.base.utils

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.quararen.ut.SpUtil
import com.galmeto.base.bean.InLocalAccountBean
import com.galmeto.base.helper.UserInfoManager

class OperatorLocalAccountUtil {

    /**
     * T is reified because fastjson needs T::class.java to rebuild the list elements, and that is
     * what makes the method inline, so its body is copied into each caller.
     */
    inline fun <reified T:InLocalAccountBean> setLocalAccount(nameKey: String, fieldKey: String, dataBean: T) {
        var listArray: MutableList<T>? = null
        // Every saved entry carries the current user id, which later lookups match on.
        dataBean.account = (UserInfoManager.getUserId().toString())
        var streamTemp = SpUtil.getInstance(nameKey).getString(fieldKey)
        if (streamTemp != null) {
            listArray = JSONArray.parseArray(streamTemp, T::class.java)
        }

        if (listArray != null && listArray.size > 0) {
            //如果本地本地有存储 就判断每一个UserModel 的account 是否等于 现在的account 如果一样 那么 久替换对应的元素 不能就添加
            var isOk = false
            // Replaces only the first entry whose account equals the current user id and keeps its
            // position. For example, stored ids [5, 7] with current id 7 give [5, new], while
            // current id 9 appends to give [5, 7, new].
            for (i in 0 until listArray.size) {
                if (listArray[i].account == UserInfoManager.getUserId().toString()) {
                    listArray[i] = dataBean
                    isOk = true
                    break
                }
            }
            if (!isOk) {
                listArray.add(dataBean)
            }

            //在次将列表Json化之后再存储到本地
            val jsonArray = JSON.toJSONString(listArray)
            // The whole list is written back under the same field key, so the new string replaces
            // the old one.
            SpUtil.getInstance(nameKey).putString(
                fieldKey,
                jsonArray
            )
        } else {//如果本地没，就创建一个空的list
            // When nothing is stored or the list is empty, the entry is saved alone.
            val list = ArrayList<T>()
            list.add(dataBean)
            val jsonArray = JSON.toJSONString(list)
            SpUtil.getInstance(nameKey).putString(
                fieldKey,
                jsonArray
            )
        }
    }

    /**
     * No user filtering happens here: the caller gets every stored entry, or null when the stored
     * string is null.
     */
    inline fun <reified T> getLocalAccountList(fileKey:String,fieldName:String):MutableList<T>?{
        var streamTemp = SpUtil.getInstance(fileKey).getString(fieldName)
        return if (streamTemp != null) {
            JSONArray.parseArray(streamTemp, T::class.java)
        } else {
            null
        }
    }

    /**
     * Returns true only when an entry with the current user id exists. The operator block runs on
     * that parsed object, and this method saves nothing the block changes.
     */
    inline fun <reified T:InLocalAccountBean> judgeLocalAccountList(
        fileKey: String,
        fieldName: String,
        operator: T.() -> Unit = {}

    ): Boolean {
        var isExist = false
        var listArray: MutableList<T>? = null
        var streamTemp = SpUtil.getInstance(fileKey).getString(fieldName)
        if (streamTemp != null) {
            listArray = JSONArray.parseArray(streamTemp, T::class.java)
        }

        if (listArray != null && listArray.size > 0) {
            for (item in listArray) {
                if (item.account == UserInfoManager.getUserId().toString()) {
                    isExist = true
                    item.operator()
                    break
                }
            }
            return isExist

        }
        return isExist

    }
}
