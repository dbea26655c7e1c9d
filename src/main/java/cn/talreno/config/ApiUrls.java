/*
 * Holds the platform's request addresses as public string fields. Most are built at initialization
 * by appending a path to apiHost. Others are built on apiTechHost or businessAdminServerUrl, point
 * at fixed hosts of their own, or are bare paths. The no-argument constructor keeps every default.
 * The host-and-port constructor replaces apiHost, then walks every declared field by reflection
 * and rewrites each string that begins with the old apiHost plus a slash, so it points at the new
 * host. Each address is concatenated once, when the instance is built, so assigning apiHost or
 * another base field afterwards changes none of the addresses derived from it.
 */
package cn.talreno.config;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * @description apiurl配置
 */
public class ApiUrls implements Serializable {

    /**
     * Leaves every field at its initializer value, so all addresses built on apiHost keep the
     * default gateway host.
     */
    public ApiUrls() {
    }

    /**
     * 替换apiHost，并将字段初始化时按默认apiHost拼好的地址改为新apiHost
     */
    public ApiUrls(String host, String port) {
        // Field initializers have already run when this body starts, so apiHost still holds its
        // default and every address derived from it was built on that default. The default is
        // saved here because the rebase needs it to recognise those addresses.
        String defaultHost = this.apiHost;
        this.apiHost = "http://" + host + ":" + port;
        // Must run after apiHost is reassigned, because the rebase copies the current apiHost into
        // each rewritten address. Calling it first would rebuild every address on the old host and
        // change nothing.
        rebaseApiHost(defaultHost);
    }

    /**
     * Rewrites, in place, every string field whose value begins with oldHost followed by a slash.
     * It replaces that prefix with the current apiHost and keeps the rest of the value.
     */
    private void rebaseApiHost(String oldHost) {
        // getDeclaredFields returns only the fields declared in this class, in no guaranteed
        // order. Order does not matter here, because each field is rewritten from its own value
        // and apiHost alone.
        for (Field f : ApiUrls.class.getDeclaredFields()) {
            try {
                // Every field is public and is read from inside its own class, so the reflective
                // get needs no setAccessible call.
                Object v = f.get(this);
                if (v instanceof String && ((String) v).startsWith(oldHost + "/")) {
                    f.set(this, this.apiHost + ((String) v).substring(oldHost.length()));
                }
            } catch (IllegalAccessException e) {
                // IllegalAccessException is a checked exception that neither this method nor the
                // constructor declares. It is wrapped in an unchecked exception, which aborts
                // construction of the instance.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * api Host add by /openapi/...
     */
    public String apiHost = "https://gateway-main.example:8443";

    /**
     * api Host add by /openapi/...
     * 技术对接
     */
    public String apiTechHost = "https://gateway-tech.example:443";
    /**
     * 账号信息
     */
    public String esignAccountInfoUrl = apiHost + "/esign/rest/account!getAccountInfo";
    /**
     * Holds the same address as esignAccountInfoUrl and esignAccountInfoAltUrl. Each is a separate
     * field and is rebased separately, so all three keep matching after the host-and-port
     * constructor.
     */
    public String accountInfoBackupUrl = apiHost + "/esign/rest/account!getAccountInfo";

    /**
     * 登录
     */
    public String loginUrl = "http://auth-center.example/tgoauth2/authorize!login";

    // oauth2 删除token
    public String logoutUrl = "http://auth-center.example/tgoauth2/access-token!deleteToken";

    /**
     * oss
     */
    public String ossHost = "oss-cn-hangzhou.aliyuncs.com";
    /**
     * A bucket name rather than an address, so it never starts with the old apiHost and the rebase
     * never changes it.
     */
    public String ossBucketName = "esign-oss-release";

    /**
     * 录入设备地址
     * /esign/rest/appequip!saveAppequip
     */
    public String saveAppUrl = apiHost + "/esign/rest/appequip!saveAppequip";

    /**
     * 注册登录：email注册地址
     * /openapi/rest/email/regist
     */
    public String sendRegEmailUrl = apiHost + "/openapi/rest/email/regist";

    /**
     * 注册登录：邮箱验证状态
     * /openapi/rest/email/status
     */
    public String emailCheckStatusUrl = apiHost + "/openapi/rest/email/status";

    /**
     * 注册登录：邮箱验证码验证
     * /openapi/rest/email/validate
     */
    public String checkCodeUrl = apiHost + "/openapi/rest/email/validate";

    /**
     * 注册登录：帮助链接
     */
    /**
     * 注册登录：用户协议页面
     */
    public String agreementUrl = "";
    /**
     * 新版本安装包下载地址
     */
    public String androidDownUrl = "";
    /**
     * Points at a fixed host of its own, so the host-and-port constructor leaves it unchanged,
     * like loginUrl and logoutUrl.
     */
    public String helpUrl = "http://help-center.example/tcloud/web!help";

    /**
     * 账户：修改保存密码
     * /openapi/rest/account/savepwd
     */
    public String updatePasswdUrl = apiHost + "/openapi/rest/account/savepwd";

    /**
     * 账户：修改密码签名
     * /openapi/rest/account/savepwd/sign
     */
    public String updateSignPwdUrl = apiHost + "/openapi/rest/account/savepwd/sign";

    /**
     * 合同：获取OSS上传Token
     * /openapi/rest/oss/token
     */
    public String ossTokenUrl = apiHost + "/openapi/rest/oss/token";

    /**
     * 账户：修改信息
     * /openapi/rest/account/update
     */
    public String updateUserInfoUrl = apiHost + "/openapi/rest/account/update";

    /**
     * 合同：添加
     * /openapi/rest/doc/add
     */
    public String saveFileUrl = apiHost + "/openapi/rest/doc/add";

    /**
     * 合同：添加 通过oss方式
     * /openapi/rest/doc/addByOss
     */
    public String addDocByOssUrl = apiHost + "/openapi/rest/doc/addByOss";

    /**
     * 账号：用户信息详细
     * /openapi/rest/account/info
     */
    public String accountInfoUrl = apiHost + "/openapi/rest/account/info";

    /**
     * 账号：关联账户信息
     * /openapi/rest/account/otherinfo
     */
    public String otherUserInfoUrl = apiHost +"/openapi/rest/account/otherinfo";

    /**
     * 合同：添加抄送人
     * /openapi/rest/doc/addReceiver
     */
    public String saveReceiverInfoUrl = apiHost + "/openapi/rest/doc/addReceiver";

    /**
     * 印章：照片章去底色
     * /openapi/rest/seal/compressSeal
     */
    public String compressSealUrl = apiHost + "/openapi/rest/seal/compressSeal";

    /**
     * 印章：添加印章
     * /openapi/rest/seal/addSeal
     */
    public String saveAccountSealUrl = apiHost + "/openapi/rest/seal/addSeal";

    /**
     * 注册登录：邮箱验证码
     * /openapi/rest/email/regist/code
     */
    public String sendCodeEmailUrl = apiHost + "/openapi/rest/email/regist/code";

    /**
     * 合同：获取合同页面图片路径
     * /openapi/rest/doc/image
     */
    public String pdfPageUrl = apiHost + "/openapi/rest/doc/image";

    /**
     * 账户：校验密码
     * /openapi/rest/account/validatepwd
     */
    public String checkSignPasswdUrl = apiHost + "/openapi/rest/account/validatepwd";

    /**
     * 合同：签署pdf
     * /openapi/rest/countersign/signPdf
     */
    public String signUrl = apiHost + "/openapi/rest/countersign/signPdf";

    /**
     * 合同：发送合同邮件
     * /openapi/rest/doc/sendDocEmail
     */
    public String sendEmailUrl = apiHost + "/openapi/rest/doc/sendDocEmail";

    /**
     * 签名：获取电子签名
     * /openapi/rest/mobile/random
     */
    public String sendCodeMobileUrl = apiHost + "/openapi/rest/mobile/random";

    /**
     * 合同：未读数
     * /openapi/rest/doc/unreadcount
     */
    public String unreadDocsUrl = apiHost + "/openapi/rest/doc/unreadcount";


    /**
     * 合同：查询
     * /openapi/rest/doc/find
     */
    public String typeDocListUrl = apiHost + "/openapi/rest/doc/find";

    /**
     * 合同：删除
     * /openapi/rest/doc/deleteDoc
     */
    public String deleteDocUrl = apiHost + "/openapi/rest/doc/deleteDoc";

    /**
     * 印章：保存默认印章
     * /openapi/rest/seal/saveDefaultSeal
     */
    public String updateDefaultSealUrl = apiHost + "/openapi/rest/seal/saveDefaultSeal";

    /**
     * 账户：企业修改签名密码
     * /openapi/rest/account/savepwd/entSign
     */
    public String entSignPwdUrl = apiHost + "/openapi/rest/account/savepwd/entSign";

    /**
     * 印章：删除印章
     * /openapi/rest/seal/deleteSeal
     */
    public String deleteSealUrl = apiHost + "/openapi/rest/seal/deleteSeal";

    /**
     * 合同：更新
     * /openapi/rest/doc/updateDoc
     */
    public String updateDocInfoUrl = apiHost + "/openapi/rest/doc/updateDoc";

    /**
     * 合同：删除抄送人
     * /openapi/rest/doc/deleteReceiver
     */
    public String deleteReceiverInfoUrl = apiHost + "/openapi/rest/doc/deleteReceiver";

    /**
     * 模板：添加模板
     * /openapi/rest/seal/addTemplate
     */
    public String autoCreateTempSealUrl = apiHost + "/openapi/rest/seal/addTemplate";

    /**
     * 免登录：个人账号信息
     * /esign/rest/account!getAccountInfo
     */
    public String esignAccountInfoAltUrl = apiHost +"/esign/rest/account!getAccountInfo";

    /**
     * 印章
     * /openapi/rest/seal/compressSeal
     */
    public String zipSealInfoUrl = apiHost +"/openapi/rest/seal/compressSeal";

    /**
     * 免登录：文件转换，文件转换为oss地址
     */
    public String convertDocUrl = "http://convert-node.example/doc_conv_oss.php";

    /**
     * 免登录：文件转换，文件转换为base64
     */
    public String convertDocNoOssUrl = "http://convert-node.example/doc_conv_file.php";

    /**
     * 印章：根据证书号查询印章
     * /openapi/rest/seal/findByCert
     */
    public String sealListUrl = apiHost + "/openapi/rest/seal/findByCert";

    /**
     * 会签：保存
     * /openapi/rest/countersign/save
     */
    public String saveSignLogUrl = apiHost + "/openapi/rest/countersign/save";

    /**
     * 账户：添加
     * /openapi/rest/account/add
     */
    public String createAccountUrl = apiHost + "/openapi/rest/account/add";

    /**
     * 模板：模板信息
     * /openapi/rest/template/info
     */
    public String templateInfoUrl = apiHost + "/openapi/rest/template/info";

    /**
     * 模板：保存模板pdf
     * /openapi/rest/template/savepdf
     */
    public String saveTemplatePdfUrl = apiHost + "/openapi/rest/template/savepdf";

    /**
     * 用户提交授权书
     * /tgmonitor//project/accredit!addApplyAccredit
     */
    public String addApplyAccreditUrl = "http://monitor-center.example/tgmonitor//project/accredit!addApplyAccredit";

    /**
     * 授权结果查询
     * /tgmonitor/project/accredit!accreditResult
     */
    public String accreditResultUrl = "http://monitor-center.example/tgmonitor/project/accredit!accreditResult";

    /**
     * 上传身份证信息
     * /idcard/upload_idcard.php
     */
    public String analysisIdCardUrl = "http://convert-node.example/idcard/upload_idcard.php";


    /**
     * 反馈：添加
     * /openapi/rest/feedback/add
     */
    public String addFeedbackUrl = apiHost + "/openapi/rest/feedback/add";

    /**
     * 设置提醒
     * /openapi/rest/alert/set
     */
    public String setAlertUrl = apiHost + "/openapi/rest/alert/set";

    /**
     * Goes to the same fixed auth host as loginUrl and logoutUrl, which the rebase does not touch.
     */
    public String validateTokenUrl = "http://auth-center.example/tgoauth2/access-token!validateToken";

    /**
     * 移动端签名
     * /openapi/rest/mobile/trustsign
     */
    public String trustSignUrl = apiHost + "/openapi/rest/mobile/trustsign";

    /**
     * 生成订单
     * /openapi/rest/orders/add
     */
    public String addOrdersUrl = apiHost + "/openapi/rest/orders/add";

    /**
     * 连连支付异步通知
     * /openapi/rest/payNotify/llAsynchNotify
     */
    public String llAsynchNotifyUrl = apiHost + "/openapi/rest/payNotify/llAsynchNotify";

    /**
     * 根据问题ID验证答案
     * /openapi/rest/account/validateQuestion
     */
    public String validateQuestionUrl = apiHost + "/openapi/rest/account/validateQuestion";

    /**
     * 校验安全签名
     * /openapi/rest/account/validateprice
     */
    public String checkPriceUrl = apiHost + "/openapi/rest/account/validateprice";

    /**
     * 根据合同编号下载合同
     * /openapi/rest/doc/downurl
     */
    public String downloadUrl = apiHost + "/openapi/rest/doc/downurl";


    /**
     * Built on apiHost like its neighbours, so it follows the host and port given to the
     * two-argument constructor.
     */
    public String fileSaveUrl = apiHost + "/openapi/rest/file/save";

    /**
     * 获取文件byte[]
     * /openapi/rest/file/get
     */
    public String fileGetUrl = apiHost + "/openapi/rest/file/get";

    /**
     * 第三方对接 生成个人用户
     * /openapi_tech/rest/account/add
     */
    public String techAddAccountUrl = apiTechHost + "/openapi_tech/rest/account/add";

    /**
     * 第三方对接 添加模板
     * /openapi_tech/rest/seal/addTemplateSeal
     */
    public String techAddTempSealUrl = apiTechHost + "/openapi_tech/rest/seal/addTemplateSeal";

    /**
     * 第三方对接 添加文件印章轮廓
     * /openapi_tech/rest/seal/addFileSeal
     */
    public String techAddFileSealUrl = apiTechHost + "/openapi_tech/rest/seal/addFileSeal";

    /**
     * 第三方对接 Hash签名
     * openapi_tech/rest/sign/signHash
     */
    public String techSignHashUrl = apiTechHost + "/openapi_tech/rest/sign/signHash";

    /**
     * 第三方对接 PDF签名
     * openapi_tech/rest/sign/pdf
     */
    public String techSignPdfUrl = apiTechHost + "/openapi_tech/rest/sign/pdf";

    /**
     * 第三方对接 保存签名记录
     * openapi_tech/rest/sign/saveSignLog
     */
    public String techSaveSignLogUrl = apiTechHost + "/openapi_tech/rest/sign/saveSignLog";

    /**
     * 第三方对接 保存已签署文件
     * openapi_tech/rest/doc/saveSignedFile
     */
    public String techSaveSignedFileUrl = apiTechHost + "/openapi_tech/rest/doc/saveSignedFile";

    /**
     * 第三方对接 根据合同编号下载合同
     * openapi_tech/rest/doc/downurl
     */
    public String techGetDocUrlUrl = apiTechHost + "/openapi_tech/rest/doc/downurl";

    /**
     * 第三方对接 添加图片合成印章
     * openapi_tech/rest/seal/addImageMergeSeal
     */
    public String techAddImgMergeSealUrl = apiTechHost + "/openapi_tech/rest/seal/addImageMergeSeal";

    /**
     * 模板：分页
     * /openapi/rest/template/page
     */
    public String templatePageUrl = apiHost + "/openapi/rest/template/page";

    /**
     * 合同：获取日志操作
     * /openapi/rest/doc/optlog
     */
    public String optLogUrl = apiHost + "/openapi/rest/doc/optlog";

    /**
     * 刷脸：获取刷脸解决方案
     * /openapi/rest/face/getSolution
     */
    public String faceSolutionUrl = apiHost + "/openapi/rest/face/getSolution";

    /**
     * 刷脸：人脸
     * /openapi/rest/linkFace/compare
     */
    public String linkFaceCompareUrl = apiHost + "/openapi/rest/linkFace/compare";

    /**
     * 刷脸：水印校验
     * /openapi/rest/linkFace/watermarkVerification
     */
    public String linkFaceWaterMarkCompareUrl = apiHost + "/openapi/rest/linkFace/watermarkVerification";

    /**
     * 刷脸：自拍与身份证号校验
     * /openapi/rest/linkFace/selfie_idnumber_verification
     */
    public String linkFaceIdVerifyUrl = apiHost + "/openapi/rest/linkFace/selfie_idnumber_verification";

    /**
     * 刷脸：身份证
     * /openapi/rest/linkFace/idcard
     */
    public String linkFaceIdCardVerifyUrl = apiHost + "/openapi/rest/linkFace/idcard";

    /**
     * 身份证ocr
     * /openapi/rest/face/junyu/ocr
     */
    public String junyuFaceOcrUrl = apiHost + "/openapi/rest/face/junyu/ocr";

    /**
     * 军誉
     * /openapi/rest/face/junyu/allCompare
     */
    public String junyuFaceAllCompareUrl = apiHost + "/openapi/rest/face/junyu/allCompare";

    /**
     * 军誉
     * /openapi/rest/face/junyu/compare
     */
    public String junyuFaceCompareUrl = apiHost + "/openapi/rest/face/junyu/compare";

    /**
     * BA
     */
    public String businessAdminServerUrl = "http://admin-portal.example/businessadmin";
    /**
     * Concatenated from businessAdminServerUrl once, at initialization. Later changes to
     * businessAdminServerUrl do not reach this or the other ba addresses, and the rebase ignores
     * all of them.
     */
    public String baLoginUrl = businessAdminServerUrl + "/service/ba/account/login";

    // 账号与权限
    public String baUserUrl = businessAdminServerUrl + "/service/ba/account/user";
    public String baEnterpriseUrl = businessAdminServerUrl + "/service/ba/enterprise";
    public String baDocUrl = businessAdminServerUrl + "/service/ba/doc";
    /**
     * Holds only a path, with no scheme or host, so neither apiHost nor businessAdminServerUrl is
     * part of it and the rebase skips it.
     */
    public String pdfToImageUrl = "/pdf-service/rest/service/toImage";
    /**
     * Extends the baDocUrl path with /sign, but is concatenated separately from
     * businessAdminServerUrl rather than from baDocUrl.
     */
    public String baDocSignUrl = businessAdminServerUrl + "/service/ba/doc/sign";

    /**
     * Points at a page under businessAdminServerUrl rather than a /service/ba path.
     */
    public String baIndexUrl = businessAdminServerUrl + "/service/index.jsp";
    public String baSendVerifyCodeUrl = businessAdminServerUrl + "/service/ba/account/sendVerifyCode";
    public String baSendLoginCodeUrl = businessAdminServerUrl + "/service/ba/account/sendLoginCode";
    //查询职位
    public String baPositionUrl = businessAdminServerUrl + "/service/ba/account/position";
    /**
     * This and the bs entries below are bare paths that begin with a slash. Unlike the ba
     * addresses above, they carry no host.
     */
    public String bsMenusUrl = "/service/bs/menus";

    // 账号菜单
    public String bsAccountMenusUrl = "/service/bs/accountmenus";
    // 订阅结果
    public String bsSubscribeUrl = "/service/bs/accountmenus/subscribe";
    // 消费记录
    public String bsConsumeRecordsUrl = "/service/bs/consumeRecords";
    /**
     * The notify paths for ali, tenpay and llpay share the pattern
     * /service/bs/pay/<channel>/notify.
     */
    public String bsAliNotifyUrl = "/service/bs/pay/ali/notify";
    // 微信支付异步通知回调地址
    public String bsTenpayNotifyUrl = "/service/bs/pay/tenpay/notify";
    public String bsLlpayNotifyUrl = "/service/bs/pay/llpay/notify";
    public String bsOrderInfoUrl = "/service/bs/account/orderInfo";

    // 连连支付签名
    public String bsLlpaySignUrl = "/service/bs/pay/llpay/getMysign";
    /**
     * Pairs with bsLlpaySignUrl: the same getMysign path under the ali channel.
     */
    public String bsAliSignUrl = "/service/bs/pay/ali/getMysign";

    /**
     * 宜图Ocr
     * /openapi/rest/face/yt/ocr
     */
    public String yituFaceOcrUrl = "/openapi/rest/face/yt/ocr";

    /**
     * 宜图刷脸
     * /openapi/rest/face/yt/compare
     */
    public String yituFaceCompareUrl = "/openapi/rest/face/yt/compare";

    /**
     * 第三方技术对接 ocr
     * /openapi_tech/rest/v2/realname/reco/ocr
     */
    public String techRealnameOcrUrl = apiTechHost + "/openapi_tech/rest/v2/realname/reco/ocr";

    /**
     * 第三方技术对接 面部
     * /openapi_tech/rest/v2/realname/reco/face
     */
    public String techRealnameFaceUrl = apiTechHost + "/openapi_tech/rest/v2/realname/reco/face";

    /**
     * 第三方技术对接 OSS安全令牌
     * /openapi_tech/rest/v2/oss/securityToken
     */
    public String ossSecurityTokenUrl = apiTechHost + "/openapi_tech/rest/v2/oss/securityToken";

    /**
     * 第三方技术对接 添加文件印章轮廓(基于电子证书)
     * /openapi_tech/rest/seal/addFileSealByEventCert
     */
    public String techAddFileSealByEventCertUrl = apiTechHost + "/openapi_tech/rest/seal/addFileSealByEventCert";

    /**
     * 第三方技术对接 实名认证-OCR
     * /openapi_tech/rest/v2/realname/person/ocrNative
     */
    public String techRealnameOcrNativeUrl = apiTechHost + "/openapi_tech/rest/v2/realname/person/ocrNative";
}
