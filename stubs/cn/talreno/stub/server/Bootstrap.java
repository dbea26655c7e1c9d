/*
 * The monitor's bootstrap call (app!getAPIInfo) that AccountPresenter2.fetchServerConfig makes: it
 * records the asking device and answers this server's own addresses (host/port, the tech host, the
 * object storage host and bucket, the business-admin and billing roots) and every address key that
 * AccountPresenter2 reads: the path keys with the paths the code's defaults give (joined by the app to
 * this host), the full-address keys (sign-in, help and agreement pages, converters, accreditation)
 * on this server, so that every later call of the app comes back here.
 */
package cn.talreno.stub.server;

import java.util.UUID;

import org.json.JSONObject;

public class Bootstrap {
    public static final String PATH = "/tgmonitor/rest/app!getAPIInfo";

    static void register(StandInServer server) {
        server.handle(PATH, Bootstrap::apiInfo);
    }

    static void apiInfo(Call call) throws Exception {
        StandInServer s = call.getServer();
        String device = call.param("mac", "");
        JSONObject known = s.store.devices.get(device);
        String sessionId = known != null ? known.getString("sessionId") : UUID.randomUUID().toString();
        JSONObject record = new JSONObject();
        record.put("sessionId", sessionId);
        record.put("os", call.param("os", ""));
        record.put("version", call.param("version", ""));
        record.put("channel", call.param("channel", ""));
        record.put("projectId", call.param("project_id", ""));
        s.store.devices.put(device, record);

        String host = "127.0.0.1";
        String port = "" + s.getPort();
        JSONObject answer = new JSONObject();
        answer.put("host", host);
        answer.put("port", port);
        answer.put("host_tech", host);
        answer.put("port_tech", port);
        answer.put("OSS_HOST", s.getRootUrl());
        answer.put("OSS_BUCKET_NAME", ObjectStorage.BUCKET);
        answer.put("businessAdminServerUrl", s.getRootUrl() + "/businessadmin");
        answer.put("billingsystemServerUrl", s.getRootUrl() + "/billingsystem");
        answer.put("sessionId", sessionId);
        answer.put("latest", s.store.latestVersion);
        answer.put("data", "0");
        for (int i = 0; i < PATHS.length; i += 2) answer.put(PATHS[i], PATHS[i + 1]);
        for (int i = 0; i < TECH_PATHS.length; i += 2) answer.put(TECH_PATHS[i], TECH_PATHS[i + 1]);
        for (int i = 0; i < ADDRESSES.length; i += 2) answer.put(ADDRESSES[i], s.getRootUrl() + ADDRESSES[i + 1]);
        call.ok(answer);
    }

    /** Keys the app joins to http://host:port (AccountPresenter2's defaults). */
    static final String[] PATHS = {
            "checkCodeUrl", "/openapi/rest/email/validate",
            "getZipSealInfoUrl", "/openapi/rest/seal/compressSeal",
            "saveAppUrl", "/esign/rest/appequip!saveAppequip",
            "sendRegEmailUrl", "/openapi/rest/email/regist",
            "getEmailCheckStatusUrl", "/openapi/rest/email/status",
            "updatePasswdUrl", "/openapi/rest/account/savepwd",
            "updateSignPwdUrl", "/openapi/rest/account/savepwd/entSign",
            "getOssTokenUrl", ObjectStorage.TOKEN_PATH,
            "updateUserInfoUrl", "/openapi/rest/account/update",
            "saveFileUrl", "/openapi/rest/doc/add",
            "addDocByOss", "/openapi/rest/doc/addByOss",
            "getAccountInfoUrl", "/openapi/rest/account/info",
            "getTaUserInfoUrl", "/openapi/rest/account/otherinfo",
            "saveReceiverInfoUrl", "/openapi/rest/doc/addReceiver",
            "saveAccountSealUrl", "/openapi/rest/seal/addSeal",
            "sendCodeEmailUrl", "/openapi/rest/email/regist/code",
            "getPdfPageUrl", "/openapi/rest/doc/image",
            "checkSignPasswdUrl", "/openapi/rest/account/validatepwd",
            "signUrl", "/openapi/rest/countersign/signPdf",
            "sendEmailUrl", "/openapi/rest/doc/sendDocEmail",
            "sendCodeMobileUrl", "/openapi/rest/mobile/random",
            "getUnReadDocsUrl", "/openapi/rest/doc/unreadcount",
            "getTypeDocListUrl", "/openapi/rest/doc/find",
            "deleteDocUrl", "/openapi/rest/doc/deleteDoc",
            "updateDefaultSealUrl", "/openapi/rest/seal/saveDefaultSeal",
            "deleteSealUrl", "/openapi/rest/seal/deleteSeal",
            "updateDocInfoUrl", "/openapi/rest/doc/updateDoc",
            "deleteReceiverInfoUrl", "/openapi/rest/doc/deleteReceiver",
            "autoCreateTempSealUrl", "/openapi/rest/seal/addTemplate",
            "getSealListUrl", "/openapi/rest/seal/findByCert",
            "saveSignLogUrl", "/openapi/rest/countersign/save",
            "createAccountUrl", "/openapi/rest/account/add",
            "getTemplateInfo", "/openapi/rest/template/info",
            "saveTemplatePdf", "/openapi/rest/template/savepdf",
            "addFeedback", "/openapi/rest/feedback/add",
            "setAlertUrl", "/openapi/rest/alert/set",
            "trustSignUrl", "/openapi/rest/mobile/trustsign",
            "addOrdersUrl", "/openapi/rest/orders/add",
            "llAsynchNotifyUrl", "/openapi/rest/payNotify/llAsynchNotify",
            "validateQuestionUrl", "/openapi/rest/account/validateQuestion",
            "checkPriceUrl", "/openapi/rest/account/validateprice",
            "downloadUrl", "/openapi/rest/doc/downurl",
            "getTemplatePageUrl", Templates.PAGE_PATH,
            "getOptlogUrl", "/openapi/rest/doc/optlog",
            "getFaceSolutionUrl", "/openapi/rest/face/getSolution",
            "linkFaceFaceCompareUrl", "/openapi/rest/linkFace/compare",
            "linkFaceWaterMarkCompareUrl", "/openapi/rest/linkFace/watermarkVerification",
            "linkFaceIDVerifyUrl", "/openapi/rest/linkFace/selfie_idnumber_verification",
            "linkFaceIDCardVerifyUrl", "/openapi/rest/linkFace/idcard",
            "junyuFaceOcrUrl", "/openapi/rest/face/junyu/ocr",
            "junyuFaceAllCompareUrl", "/openapi/rest/face/junyu/allCompare",
            "junyuFaceCompareUrl", "/openapi/rest/face/junyu/compare",
            "yituFaceOcrUrl", "/openapi/rest/face/yt/ocr",
            "yituFaceCompareUrl", "/openapi/rest/face/yt/compare",
    };

    /** Keys the app joins to the tech address (host_tech:port_tech). */
    static final String[] TECH_PATHS = {
            "techAddAccountUrl", "/openapi_tech/rest/account/add",
            "techAddTempSealUrl", "/openapi_tech/rest/seal/addTemplateSeal",
            "techAddFileSealUrl", "/openapi_tech/rest/seal/addFileSeal",
            "techSignHashUrl", "/openapi_tech/rest/entSign/signHash",
            "techSignPdfUrl", "/openapi_tech/rest/entSign/pdf",
            "techSaveSignlogUrl", "/openapi_tech/rest/entSign/saveSignLog",
            "techSaveSignedFile", "/openapi_tech/rest/doc/saveSignedFile",
            "techGetDocUrlUrl", "/openapi_tech/rest/doc/downurl",
            "techAddImgMergeSealUrl", "/openapi_tech/rest/seal/addImageMergeSeal",
            "eswOssGetSecurityToken", ObjectStorage.TECH_TOKEN_PATH,
    };

    /**
     * Keys the app takes as full addresses: the code's default paths on this server. The logout
     * address is the token-deleting call (AccountPresenter2's default repeats the validating one).
     */
    static final String[] ADDRESSES = {
            "loginUrl", Accounts.LOGIN_PATH,
            "logoutUrl", Accounts.LOGOUT_PATH,
            "validateTokenUrl", Accounts.VALIDATE_TOKEN_PATH,
            "helpUrl", Pages.HELP_PATH,
            "agreementURL", Pages.AGREEMENT_PATH,
            "androidDownUrl", "/download/android/esign.apk",
            "ConvertDocUrl", "/doc_conv_oss.php",
            "ConvertDocNoOssUrl", "/doc_conv_file.php",
            "analysisIDCardUrl", "/idcard/upload_idcard.php",
            "addApplyAccreditUrl", "/monitor/project/accredit!addApplyAccredit",
            "accreditResultUrl", "/monitor/project/accredit!accreditResult",
            "pdfToImageUrl", "/pdf-service/rest/service/toImage",
    };
}
