/*
 * Serializable contact entry with a signer type, a mobile number and an email, built from a JSON
 * object whose "type" string goes through SignerType.fromName. The no-argument constructor leaves
 * all three fields null.
 */
package cn.talreno.esign.model2;

import cn.trinea.android.common.a.c;
import cn.talreno.contract.type.SignerType;

import java.io.Serializable;

import org.json.JSONObject;

// 联系人信息
public class ContactInfo implements Serializable {
    public SignerType type;
    public String mobile; // 手机号
    public String email;

    public ContactInfo() {
    }

    public ContactInfo(JSONObject data) {
        this.type = SignerType.fromName(c.a(data, "type", ""));
        this.mobile = c.a(data, "mobile", "");
        this.email = c.a(data, "email", "");
    }

    public String getEmail() {
        return email;
    }


    public String getMobile() {
        return mobile;
    }
}
