package cn.talreno.esign.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 对话框与输入检查的公共方法：提示框、实名认证/签署密码引导框、分享文件、
 * 邮箱/手机号/密码格式检查（通过时返回"OK"，否则返回要显示的提示）、脱敏显示、本地图片uri、文件内容Base64。
 */
public class DialogUtil {
    private static final String TAG = "DialogUtil";

    /** 实名认证入口（选择证件所在地区） */
    private static final String AUTH_ACTIVITY = "cn.talreno.esign.view.Activity.RegionActivity";
    /** 设置签署密码 */
    private static final String SIGN_PWD_ACTIVITY = "cn.talreno.esign.view.Activity.SetSignPwdActivity";

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static void showMessageDialog(Context context, String message) {
        showTitledDialog(context, "", message, "确定");
    }

    public static void showTitledDialog(Context context, String title, String message, String buttonText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title))
            builder.setTitle(title);
        builder.setMessage(message).setPositiveButton(buttonText, null).show();
    }

    /**
     * 未实名认证时提示先实名认证，确认后打开实名认证，结果以requestCode返回
     */
    public static void showEntSignAuthDialog(final Activity activity, final int requestCode) {
        new AlertDialog.Builder(activity)
                .setMessage("只有在实名认证后才能签署文件，是否现在进行实名认证？")
                .setPositiveButton("去认证", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent().setClassName(activity, AUTH_ACTIVITY);
                        intent.putExtra("ShowSkip", false);
                        activity.startActivityForResult(intent, requestCode);
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    /**
     * 创建印章前需实名认证
     */
    public static void showSealAuthDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("只有在实名认证后才能创建印章，是否现在进行实名认证？")
                .setPositiveButton("去认证", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent().setClassName(activity, AUTH_ACTIVITY);
                        intent.putExtra("ShowSkip", false);
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    /**
     * 尚未设置签署密码时提示设置
     */
    public static void showSetPasswordDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setMessage("您还没有设置签署密码，请先设置签署密码")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent().setClassName(context, SIGN_PWD_ACTIVITY));
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    /**
     * 用其他应用分享/打开文件
     */
    public static void shareFile(Context context, String fileName, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(fileName != null && fileName.toLowerCase().endsWith(".pdf") ? "application/pdf" : "*/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, fileName);
        try {
            context.startActivity(Intent.createChooser(intent, "分享" + (fileName == null ? "" : fileName)));
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no app to share " + fileName);
        }
    }

    /** 是否为邮箱地址 */
    public static boolean isValidText(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }

    /** 手机号正确时返回"OK"，否则返回提示 */
    public static String checkPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone))
            return "请输入手机号";
        if (!MOBILE.matcher(phone).matches())
            return "请输入正确的手机号";
        return "OK";
    }

    /** 登录密码：6-16位，须同时包含字母和数字。通过时返回"OK" */
    public static String checkPasswordStrength(String password) {
        String msg = checkPasswordLength(password);
        if (!"OK".equals(msg))
            return msg;
        boolean letter = false, digit = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (c >= '0' && c <= '9')
                digit = true;
            else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))
                letter = true;
        }
        if (!letter || !digit)
            return "密码须同时包含字母和数字";
        return "OK";
    }

    /** 新密码及确认密码：为空、强度不够或两次不同时返回提示，通过时返回"OK" */
    public static String checkNewPassword(String password, String password2) {
        if (cn.trinea.android.common.a.i.a((CharSequence) password))
            return "请输入密码";
        String msg = checkPasswordStrength(password);
        if (!"OK".equals(msg))
            return msg;
        if (cn.trinea.android.common.a.i.a((CharSequence) password2) || !password2.equals(password))
            return "两次输入密码不同";
        return "OK";
    }

    /** 密码长度6-16位，不含空格。通过时返回"OK" */
    public static String checkPasswordLength(String password) {
        if (cn.trinea.android.common.a.i.a((CharSequence) password))
            return "请输入密码";
        if (password.length() < 6 || password.length() > 16)
            return "密码长度应为6-16位";
        if (password.contains(" "))
            return "密码不能包含空格";
        return "OK";
    }

    /** 签署次数，超过 2100000000 显示无限（同 MineActivity） */
    public static String formatQuota(long count) {
        return count > 2100000000L ? "无限" : String.valueOf(count);
    }

    /** 手机号中间四位隐藏 */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() < 11)
            return phone;
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** 证件号只显示前后各四位 */
    public static String maskIdCard(String idNo) {
        if (idNo == null || idNo.length() <= 8)
            return idNo;
        StringBuilder sb = new StringBuilder(idNo.substring(0, 4));
        for (int i = 4; i < idNo.length() - 4; i++)
            sb.append('*');
        return sb.append(idNo.substring(idNo.length() - 4)).toString();
    }

    /** 本地图片存在时返回它的file://地址，否则返回空串 */
    public static String fileUriIfExists(String path) {
        if (path == null || !new File(path).exists())
            return "";
        return toImageUri(path);
    }

    /** 本地路径转为图片加载用的file://地址 */
    public static String toImageUri(String path) {
        if (path == null)
            return "";
        return path.startsWith("file://") ? path : "file://" + path;
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /** 读取文件内容，返回Base64编码（读不到时返回空串） */
    public static String readFileContent(String path) {
        if (path == null)
            return "";
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1)
                out.write(buf, 0, n);
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            Log.e(TAG, "readFileContent " + path, e);
            return "";
        } finally {
            if (in != null)
                try {
                    in.close();
                } catch (IOException ignored) {
                }
        }
    }
}
