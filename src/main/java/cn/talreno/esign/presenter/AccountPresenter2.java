/*
 * Presenter that turns account actions and the server configuration request into ApiClient calls
 * and reports each outcome to the view field inherited from BasePresenter. sendCode and
 * registerAccount pass caller input on to ApiClient and route each callback to ActionView methods,
 * while refreshConfig only delegates to fetchServerConfig. fetchServerConfig sends device and app
 * details read from the SignApplication singleton. On success it rewrites the application's
 * ServerConfig and the ApiUrls object from config.getClient(), then stores the config back and
 * hands it to the view. Each endpoint field is the result of c.a for a response key and a literal,
 * either used alone or joined to a base address: rootUrl, techRootUrl, the business-admin address
 * or bsURL.
 */
package cn.talreno.esign.presenter;

import android.util.Log;

import cn.trinea.android.common.a.c;
import cn.talreno.callback.ApiClient;
import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.config.ApiUrls;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.ServerConfig;
import cn.talreno.esign.presenter.view.ActionView;

import org.json.JSONObject;

/**
 * Typed on ActionView, so every view call in the callbacks below resolves against ActionView
 * methods.
 */
public class AccountPresenter2 extends BasePresenter<ActionView> {
    /**
     * The view given here becomes the inherited view field that every callback in this class uses.
     */
    public AccountPresenter2(ActionView view) {
        super(view);
    }

    /**
     * Passes account and send_type unchanged to ApiClient.sendCode and returns at once; the view
     * is only touched later, from the callback.
     */
    public void sendCode(String account, int send_type) {
        ApiClient.sendCode(account, send_type,
                new ResultCallback() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        // A null success result is dropped, so the view gets no call at all in
                        // that case.
                        if (data != null) {
                            view.showHeaderData(data);
                        }
                    }

                    @Override
                    public void onFailure(JSONObject data) {
                        // On failure the same JSON goes to two view methods, handleData first and
                        // then showItemData.
                        view.handleData(data);

                        view.showItemData(data);
                    }
                });
    }

    /**
     * Password and name go through a_2.a before sending, while phoneNumber and email go as given.
     * The argument order for ApiClient.register differs from this method's own: email comes after
     * password, and the user type comes before name.
     */
    public void registerAccount(String phoneNumber, String email, String password, String name, int code) {
        // The user type is not a parameter; it is read from the application object each time
        // registration is called.
        final String pre_user_type = SignApplication.getInstance()
                .getUserType();
        ApiClient.register(phoneNumber,
                cn.trinea.android.common.a.a_2.a(password), email, pre_user_type,
                cn.trinea.android.common.a.a_2.a(name), code,
                new ResultCallback() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        // Success only calls view.onStart; the response data is not read here.
                        view.onStart();
                    }

                    @Override
                    public void onFailure(JSONObject data) {
                        // Failure calls handleData before onFinish, so the view has the error data
                        // when it is told the request finished.
                        view.handleData(data);
                        view.onFinish();
                    }
                });
    }

    /**
     * Behaves exactly like calling fetchServerConfig directly.
     */
    public void refreshConfig() {
        fetchServerConfig();
    }

    /**
     * Collects device and app details from SignApplication and sends them to
     * ApiClient.fetchConfig. All configuration changes happen only in the success callback, after
     * the response arrives.
     */
    public void fetchServerConfig() {
        String session_id = SignApplication.getInstance().getSessionId();
        // Despite the variable name, the value comes from getAndroidId.
        String imei = SignApplication.getInstance().getAndroidId();
        int version_code = SignApplication.getInstance().getVersionCode();
        String channel = SignApplication.getInstance().getChannelName();
        String wifi = SignApplication.getInstance().getWifiSsids();
        // getOsInfo is read inline, while the other details were read into locals. The argument
        // order is session id, imei, os info, version code, wifi, then channel.
        ApiClient.fetchConfig(session_id, imei,
                SignApplication.getInstance().getOsInfo(),
                version_code, wifi,
                channel, new ResultCallback() {

                    @Override
                    public void onSuccess(JSONObject data) {
                        // Works on the ServerConfig the application already holds rather than a
                        // new object; setAppInfo near the end stores it back.
                        ServerConfig config = SignApplication.getInstance().getAppInfo();

                        //设置 http 直接访问服务器的IP地址
                        config.setIp(c.a(data, "host_tech", "203.0.113.10"));
                        //设置https 直接访问地址
                        String techRootUrl;
                        if (data.has("tech_https_port")) {
                            config.setFallbackPort(c.a(data, "tech_https_port", "443"));
                            techRootUrl = "https://" + config.getIp() + ":" + config.getFallbackPort();
                        } else {
                            config.setFallbackPort(c.a(data, "port_tech", "80"));
                            techRootUrl = "http://" + config.getIp() + ":" + config.getFallbackPort();
                        }

                        config.setHost(c.a(data, "host",
                                "openapi3.vendor.example"));
                        String rootUrl;
                        if (data.has("https_port")) {
                            config.setPort(c.a(data, "https_port", "8443"));
                            rootUrl = "https://" + config.getHost() + ":" + config.getPort();
                        } else {
                            config.setPort(c.a(data, "port", "80"));
                            rootUrl = "http://" + config.getHost() + ":" + config.getPort();
                        }

                        // urls is what config.getClient() returns; the public fields below are
                        // written straight onto that object.
                        ApiUrls urls = config.getClient();
                        config.setLatestVersion(c
                                .a(data, "latest", "1"));
                        config.setSessionId(c.a(data, "sessionId",
                                ""));

                        // These two, and the login, logout and help addresses after them, are
                        // stored without any base prefix.
                        urls.androidDownUrl = c.a(data, "androidDownUrl", "");
                        urls.agreementUrl = c.a(data, "agreementURL", "");

                        // -----------服务授权地址-------------
                        urls.loginUrl = c.a(data, "loginUrl",
                                "http://oauth2.vendor.example/oauth2/authorize!login");
                        urls.logoutUrl = c.a(data, "logoutUrl",
                                "http://oauth2.vendor.example/oauth2/access-token!validateToken");
                        urls.helpUrl = c.a(data, "helpUrl",
                                "http://www.vendor-help.example/cloud/web!help");

                        // -----------业务处理地址-------------
                        urls.checkCodeUrl = rootUrl
                                + c.a(data, "checkCodeUrl",
                                "/openapi/rest/email/validate");// 邮箱验证
                        // compressSealUrl and zipSealInfoUrl are built from the same key and the
                        // same literal, so both end up as the same string.
                        urls.compressSealUrl = rootUrl
                                + c.a(data, "getZipSealInfoUrl",
                                "/openapi/rest/seal/compressSeal");

                        urls.saveAppUrl = rootUrl
                                + c.a(data, "saveAppUrl",
                                "/esign/rest/appequip!saveAppequip");// 保存app信息
                        urls.sendRegEmailUrl = rootUrl
                                + c.a(data, "sendRegEmailUrl",
                                "/openapi/rest/email/regist");// 注册邮箱验证码发送
                        urls.emailCheckStatusUrl = rootUrl
                                + c.a(data, "getEmailCheckStatusUrl", // 获取邮箱状态
                                "/openapi/rest/email/status");
                        urls.updatePasswdUrl = rootUrl
                                + c.a(data, "updatePasswdUrl",
                                "/openapi/rest/account/savepwd");
                        // Method calls bind before +, so replace acts only on the path from c.a,
                        // not on rootUrl; a path such as /x\r\n becomes /x. entSignPwdUrl further
                        // down uses the same key without this removal.
                        urls.updateSignPwdUrl = rootUrl
                                + c.a(data, "updateSignPwdUrl",
                                "/openapi/rest/account/savepwd/entSign")
                                .replace("\r\n", "");
                        urls.ossTokenUrl = rootUrl
                                + c.a(data, "getOssTokenUrl",
                                "/openapi/rest/oss/token");// 请求获取上传文件的oss临时token
                        urls.updateUserInfoUrl = rootUrl
                                + c.a(data, "updateUserInfoUrl",
                                "/openapi/rest/account/update");// 添加用户基本信息
                        urls.saveFileUrl = rootUrl
                                + c.a(data, "saveFileUrl",
                                "/openapi/rest/doc/add");// 保存文档信息

                        urls.addDocByOssUrl = rootUrl
                                + c.a(data, "addDocByOss",
                                "/openapi/rest/doc/addByOss");

                        urls.accountInfoUrl = rootUrl
                                + c.a(data, "getAccountInfoUrl",
                                "/openapi/rest/account/info");// 获取用户信息

                        urls.otherUserInfoUrl = rootUrl
                                + c.a(data, "getTaUserInfoUrl",
                                "/openapi/rest/account/otherinfo");

                        urls.saveReceiverInfoUrl = rootUrl
                                + c.a(data, "saveReceiverInfoUrl",
                                "/openapi/rest/doc/addReceiver");// 保存文档接收者信息

                        urls.zipSealInfoUrl = rootUrl
                                + c.a(data, "getZipSealInfoUrl",
                                "/openapi/rest/seal/compressSeal");

                        urls.saveAccountSealUrl = rootUrl
                                + c.a(data, "saveAccountSealUrl",
                                "/openapi/rest/seal/addSeal");// 添加私章

                        urls.sendCodeEmailUrl = rootUrl
                                + c.a(data, "sendCodeEmailUrl",
                                "/openapi/rest/email/regist/code");// 发送验证码

                        urls.pdfPageUrl = rootUrl
                                + c.a(data, "getPdfPageUrl",
                                "/openapi/rest/doc/image");// 获得PDF图片

                        urls.checkSignPasswdUrl = rootUrl
                                + c.a(data, "checkSignPasswdUrl",
                                "/openapi/rest/account/validatepwd");// 验证签名密码

                        urls.signUrl = rootUrl
                                + c.a(data, "signUrl",
                                "/openapi/rest/countersign/signPdf");// 签名接口

                        urls.sendEmailUrl = rootUrl
                                + c.a(data, "sendEmailUrl",
                                "/openapi/rest/doc/sendDocEmail");// 发送邮件接口

                        urls.sendCodeMobileUrl = rootUrl
                                + c.a(data, "sendCodeMobileUrl",
                                "/openapi/rest/mobile/random");

                        urls.unreadDocsUrl = rootUrl
                                + c.a(data, "getUnReadDocsUrl",
                                "/openapi/rest/doc/unreadcount");

                        urls.typeDocListUrl = rootUrl
                                + c.a(data, "getTypeDocListUrl",
                                "/openapi/rest/doc/find");
                        urls.deleteDocUrl = rootUrl
                                + c.a(data, "deleteDocUrl",
                                "/openapi/rest/doc/deleteDoc");
                        urls.updateDefaultSealUrl = rootUrl
                                + c.a(data, "updateDefaultSealUrl",
                                "/openapi/rest/seal/saveDefaultSeal");

                        // Same key and literal as updateSignPwdUrl, but without the CR LF removal.
                        urls.entSignPwdUrl = rootUrl
                                + c.a(data, "updateSignPwdUrl",
                                "/openapi/rest/account/savepwd/entSign");


                        urls.deleteSealUrl = rootUrl
                                + c.a(data, "deleteSealUrl",
                                "/openapi/rest/seal/deleteSeal");

                        urls.updateDocInfoUrl = rootUrl
                                + c.a(data, "updateDocInfoUrl",
                                "/openapi/rest/doc/updateDoc");

                        urls.deleteReceiverInfoUrl = rootUrl
                                + c.a(data, "deleteReceiverInfoUrl",
                                "/openapi/rest/doc/deleteReceiver");


                        urls.autoCreateTempSealUrl = rootUrl
                                + c.a(data, "autoCreateTempSealUrl",
                                "/openapi/rest/seal/addTemplate");

                        // Document conversion addresses are used whole, not joined to rootUrl.
                        urls.convertDocUrl = c.a(data, "ConvertDocUrl",
                                "http://openapi1.vendor.example/doc_conv_oss.php");
                        urls.convertDocNoOssUrl = c.a(data, "ConvertDocNoOssUrl",
                                "http://openapi1.vendor.example/doc_conv_file.php");
                        urls.sealListUrl = rootUrl
                                + c.a(data, "getSealListUrl",
                                "/openapi/rest/seal/findByCert");

                        urls.saveSignLogUrl = rootUrl
                                + c.a(data, "saveSignLogUrl",
                                "/openapi/rest/countersign/save");

                        urls.createAccountUrl = rootUrl
                                + c.a(data, "createAccountUrl",
                                "/openapi/rest/account/add");


                        urls.templateInfoUrl = rootUrl
                                + c.a(data, "getTemplateInfo",
                                "/openapi/rest/template/info");

                        urls.saveTemplatePdfUrl = rootUrl
                                + c.a(data, "saveTemplatePdf",
                                "/openapi/rest/template/savepdf");

                        // The accredit, ID card and token validation addresses are also stored
                        // without a base prefix.
                        urls.addApplyAccreditUrl = c
                                .a(data, "addApplyAccreditUrl",
                                        "http://itsm.vendor.example/monitor//project/accredit!addApplyAccredit");
                        urls.accreditResultUrl = c
                                .a(data, "accreditResultUrl",
                                        "http://itsm.vendor.example/monitor/project/accredit!accreditResult");



                        urls.analysisIdCardUrl = c
                                .a(data, "analysisIDCardUrl",
                                        "http://openapi1.vendor.example/idcard/upload_idcard.php");
                        urls.addFeedbackUrl = rootUrl + c.a(data, "addFeedback",
                                "/openapi/rest/feedback/add");


                        urls.setAlertUrl = rootUrl + c.a(data, "setAlertUrl",
                                "/openapi/rest/alert/set");


                        urls.validateTokenUrl = c.a(data, "validateTokenUrl",
                                "http://oauth2.vendor.example/oauth2/access-token!validateToken");



                        urls.trustSignUrl = rootUrl + c.a(data, "trustSignUrl",
                                "/openapi/rest/mobile/trustsign");

                        urls.addOrdersUrl = rootUrl + c.a(data, "addOrdersUrl",
                                "/openapi/rest/orders/add");

                        urls.llAsynchNotifyUrl = rootUrl + c.a(data, "llAsynchNotifyUrl",
                                "/openapi/rest/payNotify/llAsynchNotify");

                        urls.validateQuestionUrl = rootUrl + c.a(data, "validateQuestionUrl",
                                "/openapi/rest/account/validateQuestion");

                        urls.checkPriceUrl = rootUrl + c.a(data, "checkPriceUrl",
                                "/openapi/rest/account/validateprice");

                        urls.downloadUrl = rootUrl + c.a(data, "downloadUrl",
                                "/openapi/rest/doc/downurl");



                        // fileSaveUrl and fileGetUrl are built from the same key string and differ
                        // only in their literal paths.
                        urls.fileSaveUrl = rootUrl + c.a(data, "这个在ITSM上没配置,然而每次从都是使用本地的默认值",
                                "/openapi/rest/file/save");

                        urls.fileGetUrl = rootUrl + c.a(data, "这个在ITSM上没配置,然而每次从都是使用本地的默认值",
                                "/openapi/rest/file/get");

                        // Tech endpoints are joined to techRootUrl, which comes from the tech host
                        // and port branch at the start of the callback, not to rootUrl.
                        urls.techAddAccountUrl = techRootUrl + c.a(data, "techAddAccountUrl",
                                "/openapi_tech/rest/account/add");
                        urls.techAddTempSealUrl = techRootUrl + c.a(data, "techAddTempSealUrl",
                                "/openapi_tech/rest/seal/addTemplateSeal");
                        urls.techAddFileSealUrl = techRootUrl + c.a(data, "techAddFileSealUrl",
                                "/openapi_tech/rest/seal/addFileSeal");
                        urls.techSignHashUrl = techRootUrl + c.a(data, "techSignHashUrl",
                                "/openapi_tech/rest/entSign/signHash");
                        urls.techSignPdfUrl = techRootUrl + c.a(data, "techSignPdfUrl",
                                "/openapi_tech/rest/entSign/pdf");
                        urls.techSaveSignLogUrl = techRootUrl + c.a(data, "techSaveSignlogUrl",
                                "/openapi_tech/rest/entSign/saveSignLog");
                        urls.techSaveSignedFileUrl = techRootUrl + c.a(data, "techSaveSignedFile",
                                "/openapi_tech/rest/doc/saveSignedFile");
                        urls.techGetDocUrlUrl = techRootUrl + c.a(data, "techGetDocUrlUrl",
                                "/openapi_tech/rest/doc/downurl");
                        urls.techAddImgMergeSealUrl = techRootUrl + c.a(data, "techAddImgMergeSealUrl",
                                "/openapi_tech/rest/seal/addImageMergeSeal");

                        urls.templatePageUrl = rootUrl + c.a(data, "getTemplatePageUrl",
                                "/openapi/rest/template/page");

                        // Writes updateDocInfoUrl again with the same key and literal as the
                        // earlier assignment, so it ends up as the same string.
                        urls.updateDocInfoUrl = rootUrl + c.a(data, "updateDocInfoUrl",
                                "/openapi/rest/doc/updateDoc");


                        urls.optLogUrl = rootUrl + c.a(data, "getOptlogUrl",
                                "/openapi/rest/doc/optlog");

                        // The face, linkFace and other verification paths below all share rootUrl
                        // as their base.
                        urls.faceSolutionUrl = rootUrl + c.a(data, "getFaceSolutionUrl",
                                "/openapi/rest/face/getSolution");

                        urls.linkFaceCompareUrl = rootUrl + c.a(data, "linkFaceFaceCompareUrl",
                                "/openapi/rest/linkFace/compare");

                        urls.linkFaceWaterMarkCompareUrl = rootUrl + c.a(data, "linkFaceWaterMarkCompareUrl",
                                "/openapi/rest/linkFace/watermarkVerification");

                        urls.linkFaceIdVerifyUrl = rootUrl + c.a(data, "linkFaceIDVerifyUrl",
                                "/openapi/rest/linkFace/selfie_idnumber_verification");

                        urls.linkFaceIdCardVerifyUrl = rootUrl + c.a(data, "linkFaceIDCardVerifyUrl",
                                "/openapi/rest/linkFace/idcard");

                        urls.junyuFaceOcrUrl  = rootUrl + c.a(data, "junyuFaceOcrUrl",
                                        "/openapi/rest/face/junyu/ocr");

                        urls.junyuFaceAllCompareUrl = rootUrl + c.a(data, "junyuFaceAllCompareUrl",
                                "/openapi/rest/face/junyu/allCompare");

                        urls.junyuFaceCompareUrl = rootUrl + c.a(data, "junyuFaceCompareUrl",
                                "/openapi/rest/face/junyu/compare");

                        //These settings come from the BusinessAdmin Backsystem/企业管理后台配置
                        urls.businessAdminServerUrl = c.a(data,"businessAdminServerUrl",
                                "http://gs.vendor.example/businessadmin");
                        urls.baLoginUrl = urls.businessAdminServerUrl + "/service/ba/account/login";
                        urls.baUserUrl = urls.businessAdminServerUrl + "/service/ba/account/user";
                        urls.baEnterpriseUrl = urls.businessAdminServerUrl + "/service/ba/enterprise";
                        urls.baDocUrl = urls.businessAdminServerUrl + "/service/ba/doc";
                        // Sits among the ba addresses but is not built from the business-admin
                        // base.
                        urls.pdfToImageUrl = c.a(data,"pdfToImageUrl","");
                        urls.baDocSignUrl = urls.businessAdminServerUrl + "/service/ba/doc/sign";
                        urls.baIndexUrl = urls.businessAdminServerUrl + "/index.jsp";
                        urls.baSendVerifyCodeUrl = urls.businessAdminServerUrl + "/service/ba/account/sendVerifyCode";
                        urls.baSendLoginCodeUrl = urls.businessAdminServerUrl + "/service/ba/account/sendLoginCode";
                        urls.baPositionUrl = urls.businessAdminServerUrl + "/service/ba/account/position";

                        //These settings come from the BillingSystem/计费系统 configuration
                        String bsURL = c.a(data,"billingsystemServerUrl","");
                        // bsURL is a local and is never stored on urls; only the derived billing
                        // URLs are kept. Their paths are fixed, so an empty bsURL leaves each one
                        // as a bare path such as /service/bs/menus.
                        urls.bsMenusUrl = bsURL + "/service/bs/menus";
                        urls.bsAccountMenusUrl = bsURL + "/service/bs/accountmenus";
                        urls.bsSubscribeUrl = bsURL + "/service/bs/accountmenus/subscribe";
                        urls.bsConsumeRecordsUrl = bsURL + "/service/bs/consumeRecords";
                        urls.bsAliNotifyUrl = bsURL + "/service/bs/pay/ali/notify";
                        urls.bsTenpayNotifyUrl = bsURL + "/service/bs/pay/tenpay/notify";
                        urls.bsLlpayNotifyUrl = bsURL + "/service/bs/pay/llpay/notify";
                        urls.bsOrderInfoUrl = bsURL + "/service/bs/account/orderInfo";
                        urls.bsLlpaySignUrl = bsURL + "/service/bs/pay/llpay/getMysign";
                        urls.bsAliSignUrl = bsURL + "/service/bs/pay/ali/getMysign";

                        urls.yituFaceOcrUrl = rootUrl + c.a(data, "yituFaceOcrUrl",
                                "/openapi/rest/face/yt/ocr");

                        urls.yituFaceCompareUrl = rootUrl + c.a(data, "yituFaceCompareUrl",
                                "/openapi/rest/face/yt/compare");
                        // The OSS token endpoint is joined to techRootUrl, not rootUrl.
                        urls.ossSecurityTokenUrl = techRootUrl +c.a(data, "eswOssGetSecurityToken",
                                "/openapi_tech/rest/v2/oss/securityToken");

                        // The OSS host and bucket name are stored as plain values with no base
                        // prefix.
                        urls.ossHost = c.a(data,"OSS_HOST",
                                "oss-cn-hangzhou.aliyuncs.com");
                        urls.ossBucketName = c.a(data,"OSS_BUCKET_NAME","esign-oss-release");

                        // Runs after every URL field has been written. It receives the c.a result
                        // for key data with literal 0, plus the app key and secret from AppConfig.
                        config.configure(c.a(data, "data", "0"), AppConfig.getInstance().getAppKey(), AppConfig.getInstance().getAppSecret());
                        // Stores the config on the application before the view is called back.
                        // Anything reached from view.setCallback that reads getAppInfo therefore
                        // runs after this store.
                        SignApplication.getInstance().setAppInfo(config);
                        Log.d("devtag", "RegisterMobileModel  OSS_BUCKET_NAME= " + c.a(data,"OSS_BUCKET_NAME","esign-oss-release"));
                        // Set on every successful fetch and never cleared in this class.
                        SignApplication.getInstance().verbose = true;
                        // The last step, so the view gets the config only after all of its fields
                        // and URLs have been written.
                        view.setCallback(config);
                    }

                    @Override
                    public void onFailure(JSONObject data) {
                        // On failure neither config nor urls is touched, and the error JSON goes
                        // only to showListData.
                        view.showListData(data);
                    }
                });
    }

}
