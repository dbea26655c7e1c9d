/*
 * Holds one user's record parsed from a JSON object, together with the login key passed in by the
 * caller, which getContactKey prefers when picking a contact value.
 */
package cn.talreno.esign.model;

import cn.trinea.android.common.a.c;
import cn.trinea.android.common.a.i;

import java.io.Serializable;

import org.json.JSONObject;

public class UserTaBean implements Serializable {
    public String accountUuid;
    public String name;
    public String email;
    public String logoOssKey;
    public String mobile;
    public int sealId;
    public String sealOssKey;

    private String loginKey;

    public Integer type;

    public static UserTaBean fromJson(JSONObject obj, String logonKey) {
        UserTaBean bean = new UserTaBean();
        bean.loginKey = logonKey;
        bean.name = c.a(obj, "name", "");
        bean.email = c.a(obj, "email", "");
        // The JSON key head fills logoOssKey and ossKey fills sealOssKey.
        bean.logoOssKey = c.a(obj, "head", "");
        bean.mobile = c.a(obj, "mobile", "");
        bean.sealId = c.a(obj, "sealId", -1);
        bean.accountUuid = c.a(obj, "accountUUID", "");

        bean.sealOssKey = c.a(obj, "ossKey", "");
        bean.type = c.a(obj, "type", 0);

        return bean;
    }

    public String getContactKey() {
        // The contact value is picked in priority order: loginKey first, then mobile, then email,
        // and an empty string when none of them qualifies.
        return !i.a((CharSequence) loginKey) ? loginKey
                : !i.a((CharSequence) mobile) ? mobile
                : !i.a((CharSequence) email) ? email : "";
    }

    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }

    @Override
    public String toString() {
        // loginKey is left out of this text.
        return "UserTABean [accountUUID=" + accountUuid + ", name=" + name + ", email=" + email + " , mobile="
                + mobile + " , logoOssKey=" + logoOssKey + " "
                + ",   type=" + type + " , sealId=" + sealId + " , sealOSSKey=" + sealOssKey + "]";
    }

}
