/*
 * Holds one account read from a JSON object. Each field is set by the same call, given the object,
 * the field's JSON key and a literal of the field's type. Order, Purchase and SignRecord each
 * build one from a nested entry.
 */
package cn.talreno.esign.entity;

import java.io.Serializable;

import org.json.JSONObject;

import cn.talreno.enums.type.AccountType;

public class Account implements Serializable {

    public long createTime;
    public long updateTime;
    public String id;        //账号id
    public AccountType type;      //账号类型
    public String name;       //账号名称,个人类型的账号姓名，企业类型的账号名称
    public String idCode;     //个人类型的账号为用户的身份证号码，企业类型的账号为营业执照号码
    public String mail;
    public String mobile;

    public Account(JSONObject jsonObject) {

        createTime = cn.trinea.android.common.a.c.a(jsonObject, "createTime", 1L);
        updateTime = cn.trinea.android.common.a.c.a(jsonObject, "updateTime", 1L);
        id = cn.trinea.android.common.a.c.a(jsonObject, "id", "");
        // The integer read under "type" goes through AccountType.fromCode, so the mapping of codes
        // lives in that enum.
        type = AccountType.fromCode(cn.trinea.android.common.a.c.a(jsonObject, "type", Integer.valueOf(1)));
        name = cn.trinea.android.common.a.c.a(jsonObject, "name", "");
        idCode = cn.trinea.android.common.a.c.a(jsonObject, "idCode", "");
        mail = cn.trinea.android.common.a.c.a(jsonObject, "mail", "");
        mobile = cn.trinea.android.common.a.c.a(jsonObject, "mobile", "");

        return;
    }
}
