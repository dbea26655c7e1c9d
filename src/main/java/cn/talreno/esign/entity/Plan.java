/*
 * Holds one plan read from a JSON object. It has the fields of Menu plus createTime, minus state,
 * and keeps duration as a long. Purchase builds its menu field as a Plan, while Order builds a
 * Menu for the same key. Each field is set by the same call with its key and a typed literal.
 */
package cn.talreno.esign.entity;

import java.io.Serializable;

import org.json.JSONObject;

import cn.talreno.enums.type.PackageType;

public class Plan implements Serializable {
    public long createTime;
    public long updateTime;
    public String id;     //套餐id
    public String name;    //套餐名称
    /**
     * price and rawPrice are kept as read. Nothing here derives one from the other or compares
     * them.
     */
    public double price;         //套餐价格（元）
    public PackageType type;         //套餐类型
    public double rawPrice;        //套餐原价（元）
    public int totalSignNum;//签署次数
    public long duration;    //有效期
    public String discription;     //套餐描述

    public Plan(JSONObject jsonObject) {

        createTime = cn.trinea.android.common.a.c.a(jsonObject, "createTime", 1L);
        updateTime = cn.trinea.android.common.a.c.a(jsonObject, "updateTime", 1L);
        id = cn.trinea.android.common.a.c.a(jsonObject, "id", "");
        name = cn.trinea.android.common.a.c.a(jsonObject, "name", "");
        price = cn.trinea.android.common.a.c.a(jsonObject, "price", Double.valueOf(0));
        // type goes through PackageType.fromCode, the same enum Menu uses, so both classes share
        // one code mapping.
        type = PackageType.fromCode(cn.trinea.android.common.a.c.a(jsonObject, "type", Integer.valueOf(0)));
        rawPrice = cn.trinea.android.common.a.c.a(jsonObject, "rawPrice", Double.valueOf(0));
        totalSignNum = cn.trinea.android.common.a.c.a(jsonObject, "totalSignNum", Integer.valueOf(0));
        duration = cn.trinea.android.common.a.c.a(jsonObject, "duration", 1L);
        discription = cn.trinea.android.common.a.c.a(jsonObject, "discription", "");

        return;
    }
}
