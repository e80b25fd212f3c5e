/*
 * Stores lists of notes and a current state in SharedPreferences as JSON strings, addressed by the
 * names "blank" and "state" together with a uid. saveBlank and removeBlank load the whole stored
 * list, change it in memory and write the whole list back. getBlankList and getState parse the
 * stored string with Gson. Each method is static and keeps no state of its own.
 */
package com.example.qiyu.comp_cardswipe.daoimp;

import android.content.Context;

import com.example.qiyu.comp_cardswipe.bean.BlankListBean;
import com.example.qiyu.comp_cardswipe.bean.NowStateBean;
import com.example.qiyu.comp_cardswipe.util.JsonUtil;
import com.example.qiyu.comp_cardswipe.util.SharedPreferencesTool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class CardBlankPresenter {

    //以JSON形式在SharedPreferences中按uid保存便签列表("blank")和状态("state")
    public static void saveBlank(Context context, BlankListBean blankListBean,String uid){
        String data= SharedPreferencesTool.getString(context,"blank",uid);
        List<BlankListBean>blankList;
        JsonUtil jsonUtil = JsonUtil.getInstance();
        // A null parse result starts a new list that holds only this note. Otherwise the data is
        // parsed again and the note is appended to the end, with no check for an existing note
        // that has the same uid.
        if(jsonUtil.jsonToList(data)==null)//如果data为空，新建当前的便签列表
        {   blankList=new ArrayList<>();
            blankList.add(blankListBean);
        }
        else
        {//如果data非空，说明在此之前，存在过之前的便签列表
            blankList=jsonUtil.jsonToList(data);
            blankList.add(blankListBean);
        }
        data=jsonUtil.toJson(blankList);
        SharedPreferencesTool.putString(context,"blank",uid,data);
    }

    public static void saveState(Context context,String uid,NowStateBean nowStateBean){
        String data=JsonUtil.getInstance().toJson(nowStateBean);
        SharedPreferencesTool.putString(context,"state",uid,data);
    }
    public static NowStateBean getState(Context context,String uid){
        Gson gson=new Gson();
        String text=SharedPreferencesTool.getString(context,"state",uid);
        // Gson returns null for a null or empty string, so callers must be ready for a null state
        // when nothing has been saved for this uid.
        NowStateBean nowStateBean=gson.fromJson(text,new TypeToken<NowStateBean>(){}.getType());
        return nowStateBean;
    }

    public static List<BlankListBean> getBlankList(Context context, String uid){
        List<BlankListBean>listBlank=new ArrayList<>();
        String text=SharedPreferencesTool.getString(context,"blank",uid);
        Gson gson=new Gson();
        // The empty list created above is replaced by the parse result, which is null when nothing
        // has been stored yet.
        listBlank=gson.fromJson(text,new TypeToken<List<BlankListBean>>(){}.getType());
        return listBlank;
    }
    public static void removeBlank(Context context,BlankListBean blankListBean,String uid){
        //获取当前的
        List<BlankListBean>listBlank=getBlankList(context,uid);
        //遍历list，如果它的id和传入的BlankBean的id相等，讲我们舍弃他
        for(int i=0;i<listBlank.size();i++){
            // The note's own getUid is matched here, which is separate from the uid argument that
            // selects the stored list. Only the first match is removed; if nothing matches, the
            // list is written back unchanged.
            if(listBlank.get(i).getUid().equals(blankListBean.getUid()))
            {
                listBlank.remove(i);
                break;
            }
        }
        String data=JsonUtil.getInstance().toJson(listBlank);
        SharedPreferencesTool.putString(context,"blank",uid,data);
    }

}
