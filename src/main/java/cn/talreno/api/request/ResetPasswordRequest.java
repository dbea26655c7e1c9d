/*
 * Resets a password by posting the mobile number, email, verification code, new password, password
 * type and a type string to updatePasswdUrl.
 */
package cn.talreno.api.request;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.net.task.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 重置密码
 */
public class ResetPasswordRequest extends BaseRequest {

    private String simpleName;

    /**
     * 重置密码
     *
     * @param mobile
     * @param code
     * @param email
     * @param type
     * @param newPwd
     * @param pwdType
     * @param callback
     */
    public ResetPasswordRequest(String mobile, String code, String email, String type, String newPwd, int pwdType, ResultCallback callback) {
        super(callback);
        simpleName = getClass().getSimpleName();
        String url = AppConfig.getInstance().getUrls().updatePasswdUrl;
        Map<String, Object> maps = new HashMap<>();
        // Both mobile and email are put even if one of them is null, so the map always holds both
        // keys, with null for the one not given.
        maps.put("mobile", mobile); //手机号
        maps.put("email", email);   //邮箱
        maps.put("newPwd", newPwd);     //新密码
        maps.put("code", code);      //检验码
        maps.put("pwdType", pwdType); //密码类型
        // type is a String here, unlike the int type in the other requests, so it is sent as
        // whatever text the caller passes.
        maps.put("type", type);

        task = new HttpRequestTask(this, url, maps, HttpRequestTask.HTTP_FORM_MAP_JSON_POST);
        postDelayed(task, 100);
    }

}
