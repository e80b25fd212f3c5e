/*
 * Supplies Chinese menu labels by picking one entry at random from fixed per-menu lists filled
 * once in the static block. All label getters share one Random seeded with the app id, so labels
 * come from a single deterministic sequence whose values also depend on the order and number of
 * getter calls made in the process. getLive caches its first pick in liveName, so the live label
 * stays fixed after the first call. The span helpers return small ints from 1 to 3, one of them
 * from a fresh generator rather than the shared one.
 */
package com.galmeto.base.utils;

import android.text.TextUtils;

import com.galmeto.base.BaseApplication;

import java.util.ArrayList;
import java.util.Random;

public class RandomMemu {
     public static ArrayList<String> attention = new ArrayList<>();
    public static ArrayList<String> hot = new ArrayList<>();
    public static ArrayList<String> news = new ArrayList<>();
    public static ArrayList<String> nearby = new ArrayList<>();
    public static ArrayList<String> live = new ArrayList<>();
    public static ArrayList<String> my = new ArrayList<>();
    public static ArrayList<String> guild = new ArrayList<>();
    public static ArrayList<String> rank = new ArrayList<>();
    public static ArrayList<String> shop = new ArrayList<>();
    public static ArrayList<String> fans = new ArrayList<>();
    public static ArrayList<String> vip = new ArrayList<>();
    public static ArrayList<String> wallet = new ArrayList<>();
    public static ArrayList<String> level = new ArrayList<>();
    public static ArrayList<String> achievement = new ArrayList<>();
    public static ArrayList<String> manger = new ArrayList<>();
    public static ArrayList<String> family = new ArrayList<>();
    public static ArrayList<String> state = new ArrayList<>();
    public static ArrayList<String> service = new ArrayList<>();

     // Seeded with the app id so every build of one app picks the same menu names
     static Random random = new Random(BaseApplication.Companion.getAppId());
     static String liveName;


    static {
        // The getters pass each list's size to nextInt, which throws IllegalArgumentException for
        // 0, so every list needs at least one entry; the lists are public and mutable, so entries
        // added or removed elsewhere change the choices.
        attention.add("喜欢");
        attention.add("心动");
        attention.add("动心");
        attention.add("关心");

        hot.add("精选");
        hot.add("火爆");
        hot.add("火热");
        hot.add("热推");

        news.add("新人");
        news.add("萌新");
        news.add("新星");
        news.add("新秀");
        nearby.add("周围");
        nearby.add("周边");
        nearby.add("最近");
        nearby.add("邻近");
        live.add("首页");
        live.add("秀场");
        live.add("交友");
        live.add("视频");
        my.add("我");
        my.add("个人");
        my.add("个人中心");
        guild.add("公会-领取工资");
        guild.add("联盟-领工资啦");
        guild.add("门派-发工资咯");
        rank.add("排行榜-人气榜单");
        rank.add("榜单排行-人气一览");
        rank.add("榜单-谁与争锋");
        shop.add("商城-好物等你领");
        shop.add("福利商城-好物随心换");
        shop.add("积分福利-福利随心拿");
        fans.add("粉丝榜");
        fans.add("粉丝排行");

        vip.add("贵族");
        vip.add("荣耀");

        wallet.add("钱包");
        wallet.add("财富");
        wallet.add("我的财富");

        level.add("等级");

        achievement.add("成就");
        manger.add("直播管理");
        manger.add("房间管理");
        family.add("家族");
        state.add("认证");
        state.add("认证情况");
        service.add("联系我们");

    }

    public static String getAttention() {
        // nextInt(size) gives 0 to size-1, e.g. 0 to 3 for the four attention entries; every draw
        // advances the shared generator, shifting what later getters return.
        int index = random.nextInt(attention.size());
        return attention.get(index);
    }

    public static String getHot() {
        int index = random.nextInt(hot.size());
        return hot.get(index);
    }

    public static String getNews() {
        int index = random.nextInt(news.size());
        return news.get(index);
    }

    public static String getNearby() {
        int index = random.nextInt(nearby.size());
        return nearby.get(index);
    }

    public static String getLive() {
        // The index is drawn even when liveName is already set, so repeat calls still advance the
        // shared generator.
        int index = random.nextInt(live.size());
        // The first pick is kept for the rest of the process
        if (TextUtils.isEmpty(liveName)) {
            liveName = live.get(index);
        }
        return liveName;
    }

    public static String getMy() {
        int index = random.nextInt(my.size());
        return my.get(index);
    }

    public static String getRank() {
        int index = random.nextInt(rank.size());
        return rank.get(index);
    }

    public static String getGuild() {
        int index = random.nextInt(guild.size());
        return guild.get(index);
    }

    public static String getShop() {
        int index = random.nextInt(shop.size());
        return shop.get(index);
    }

    public static String getFans() {
        int index = random.nextInt(fans.size());
        return fans.get(index);
    }

    public static String getVip() {
        int index = random.nextInt(vip.size());
        return vip.get(index);
    }

    public static String getWallet() {
        int index = random.nextInt(wallet.size());
        return wallet.get(index);
    }

    public static String getLevel() {
        // level holds one entry, so nextInt(1) is always 0 and this always returns that entry, yet
        // it still consumes a draw.
        int index = random.nextInt(level.size());
        return level.get(index);
    }

    public static String getAchievement() {
        int index = random.nextInt(achievement.size());
        return achievement.get(index);
    }

    public static String getManger() {
        int index = random.nextInt(manger.size());
        return manger.get(index);
    }

    public static String getFamily() {
        int index = random.nextInt(family.size());
        return family.get(index);
    }


    public static String getState() {
        int index = random.nextInt(state.size());
        return state.get(index);
    }

    public static String getService() {
        int index = random.nextInt(service.size());
        return service.get(index);
    }

    public static int getHotSpan() {
        // A new generator with the same seed gives the same first draw on every call, so this
        // returns a fixed 1 or 2 per app id and leaves the shared generator untouched.
        return new Random(BaseApplication.Companion.getAppId()).nextInt(2) + 1;
    }

    public static int getNewSpan() {
        // Returns 2 or 3 from the shared generator.
        return random.nextInt(2) + 2;
    }

    public static int getAttSpan() {
        // Returns 1 or 2 from the shared generator, so repeated calls may differ.
        return random.nextInt(2) + 1;
    }
}
