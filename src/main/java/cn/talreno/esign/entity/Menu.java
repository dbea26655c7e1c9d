/*
 * Holds one menu entry read from a JSON object and orders entries by price. The constructor fills
 * each field through the same call and turns the type and state codes into enums. compareTo
 * forwards to comparePrice, and MenuListResponse relies on it to sort its list.
 */
package cn.talreno.esign.entity;

import java.io.Serializable;

import org.json.JSONObject;

import cn.talreno.enums.type.OpenClose;
import cn.talreno.enums.type.PackageType;

public class Menu implements Serializable,Comparable {

    public long updateTime;
    public String id;
    public String name;
    public double price;
    public double rawPrice;
    public int totalSignNum;
    public int duration;
    public PackageType type;
    public String discription;
    public OpenClose state;

    public Menu(JSONObject jsonObject) {

        updateTime = cn.trinea.android.common.a.c.a(jsonObject, "createTime", 1L);
        updateTime = cn.trinea.android.common.a.c.a(jsonObject, "updateTime", 1L);
        id = cn.trinea.android.common.a.c.a(jsonObject, "id", "");
        name = cn.trinea.android.common.a.c.a(jsonObject, "name", "");
        price = cn.trinea.android.common.a.c.a(jsonObject, "price", Double.valueOf(0));
        rawPrice = cn.trinea.android.common.a.c.a(jsonObject, "rawPrice", Double.valueOf(0));
        totalSignNum = cn.trinea.android.common.a.c.a(jsonObject, "totalSignNum", 0);
        duration = cn.trinea.android.common.a.c.a(jsonObject, "duration", 0);
        type = PackageType.fromCode(cn.trinea.android.common.a.c.a(jsonObject, "type", 0));
        discription = cn.trinea.android.common.a.c.a(jsonObject, "discription", "");
        state = OpenClose.fromCode(cn.trinea.android.common.a.c.a(jsonObject, "state", Integer.valueOf(0)));

       return;
    }

    /**
     * Returns -1, 0 or 1 for a lower, equal or higher price, e.g. 9.9 against 19.9 gives -1. A NaN
     * price fails both tests, so it compares equal to any price.
     */
    public int comparePrice(Menu menu) {
        if(this.price < menu.price) return -1;
        if(this.price > menu.price) return 1;
        return 0;

    }

    public PackageType getType() {
        return this.type;
    }

    @Override
    public int compareTo(Object another) {
        return comparePrice((Menu)another);
    }
}
