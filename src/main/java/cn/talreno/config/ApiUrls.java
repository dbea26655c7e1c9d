package cn.talreno.config;

import java.io.Serializable;

/**
 * @description apiurl配置
 */
public class ApiUrls implements Serializable {

    private ApiUrls() {
    }

    /**
     * 只替换apiHost，其余地址在字段初始化时已按默认apiHost拼好
     */
    public ApiUrls(String host, String port) {
        this.apiHost = "http://" + host + ":" + port;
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
    public String accountInfoBackupUrl = apiHost + "/esign/rest/account!getAccountInfo";

    /**
     * 登录
     */
    public String loginUrl = "http://auth-center.example/tgoauth2/authorize!login";

    // oauth2 删除token
    public String deleteTokenUrl = "http://auth-center.example/tgoauth2/access-token!deleteToken";

    /**
     * oss
     */
    public String ossEndpoint = "oss-cn-hangzhou.aliyuncs.com";
    public String ossBucket = "esign-oss-release";

    /**
     * 录入设备地址
     * /esign/rest/appequip!saveAppequip
     */
    public String saveAppequipUrl = apiHost + "/esign/rest/appequip!saveAppequip";

    /**
     * 注册登录：email注册地址
     * /openapi/rest/email/regist
     */
    public String emailRegistUrl = apiHost + "/openapi/rest/email/regist";

    /**
     * 注册登录：邮箱验证状态
     * /openapi/rest/email/status
     */
    public String emailStatusUrl = apiHost + "/openapi/rest/email/status";

    /**
     * 注册登录：邮箱验证码验证
     * /openapi/rest/email/validate
     */
    public String emailValidateUrl = apiHost + "/openapi/rest/email/validate";

    /**
     * 注册登录：帮助链接
     */
    public String helpUrl = "http://help-center.example/tcloud/web!help";

    /**
     * 账户：修改保存密码
     * /openapi/rest/account/savepwd
     */
    public String savePasswordUrl = apiHost + "/openapi/rest/account/savepwd";

    /**
     * 账户：修改密码签名
     * /openapi/rest/account/savepwd/sign
     */
    public String savePasswordSignUrl = apiHost + "/openapi/rest/account/savepwd/sign";

    /**
     * 合同：获取OSS上传Token
     * /openapi/rest/oss/token
     */
    public String ossTokenUrl = apiHost + "/openapi/rest/oss/token";

    /**
     * 账户：修改信息
     * /openapi/rest/account/update
     */
    public String updateAccountUrl = apiHost + "/openapi/rest/account/update";

    /**
     * 合同：添加
     * /openapi/rest/doc/add
     */
    public String addDocUrl = apiHost + "/openapi/rest/doc/add";

    /**
     * 合同：添加 通过oss方式
     * /openapi/rest/doc/addByOss
     */
    public String addDocByOssUrl = apiHost + "/openapi/rest/doc/addByOss";

    /**
     * 账号：用户信息详细
     * /openapi/rest/account/info
     */
    public String accountDetailUrl = apiHost + "/openapi/rest/account/info";

    /**
     * 账号：关联账户信息
     * /openapi/rest/account/otherinfo
     */
    public String otherAccountInfoUrl = apiHost +"/openapi/rest/account/otherinfo";

    /**
     * 合同：添加抄送人
     * /openapi/rest/doc/addReceiver
     */
    public String addDocReceiverUrl = apiHost + "/openapi/rest/doc/addReceiver";

    /**
     * 印章：照片章去底色
     * /openapi/rest/seal/compressSeal
     */
    public String compressSealUrl = apiHost + "/openapi/rest/seal/compressSeal";

    /**
     * 印章：添加印章
     * /openapi/rest/seal/addSeal
     */
    public String addSealUrl = apiHost + "/openapi/rest/seal/addSeal";

    /**
     * 注册登录：邮箱验证码
     * /openapi/rest/email/regist/code
     */
    public String emailRegistCodeUrl = apiHost + "/openapi/rest/email/regist/code";

    /**
     * 合同：获取合同页面图片路径
     * /openapi/rest/doc/image
     */
    public String docImageUrl = apiHost + "/openapi/rest/doc/image";

    /**
     * 账户：校验密码
     * /openapi/rest/account/validatepwd
     */
    public String validatePasswordUrl = apiHost + "/openapi/rest/account/validatepwd";

    /**
     * 合同：签署pdf
     * /openapi/rest/countersign/signPdf
     */
    public String signPdfUrl = apiHost + "/openapi/rest/countersign/signPdf";

    /**
     * 合同：发送合同邮件
     * /openapi/rest/doc/sendDocEmail
     */
    public String sendDocEmailUrl = apiHost + "/openapi/rest/doc/sendDocEmail";

    /**
     * 签名：获取电子签名
     * /openapi/rest/mobile/random
     */
    public String mobileRandomUrl = apiHost + "/openapi/rest/mobile/random";

    /**
     * 合同：未读数
     * /openapi/rest/doc/unreadcount
     */
    public String unreadCountUrl = apiHost + "/openapi/rest/doc/unreadcount";


    /**
     * 合同：查询
     * /openapi/rest/doc/find
     */
    public String findDocUrl = apiHost + "/openapi/rest/doc/find";

    /**
     * 合同：删除
     * /openapi/rest/doc/deleteDoc
     */
    public String deleteDocUrl = apiHost + "/openapi/rest/doc/deleteDoc";

    /**
     * 印章：保存默认印章
     * /openapi/rest/seal/saveDefaultSeal
     */
    public String saveDefaultSealUrl = apiHost + "/openapi/rest/seal/saveDefaultSeal";

    /**
     * 账户：企业修改签名密码
     * /openapi/rest/account/savepwd/entSign
     */
    public String savePasswordEntSignUrl = apiHost + "/openapi/rest/account/savepwd/entSign";

    /**
     * 印章：删除印章
     * /openapi/rest/seal/deleteSeal
     */
    public String deleteSealUrl = apiHost + "/openapi/rest/seal/deleteSeal";

    /**
     * 合同：更新
     * /openapi/rest/doc/updateDoc
     */
    public String updateDocUrl = apiHost + "/openapi/rest/doc/updateDoc";

    /**
     * 合同：删除抄送人
     * /openapi/rest/doc/deleteReceiver
     */
    public String deleteReceiverUrl = apiHost + "/openapi/rest/doc/deleteReceiver";

    /**
     * 模板：添加模板
     * /openapi/rest/seal/addTemplate
     */
    public String addTemplateUrl = apiHost + "/openapi/rest/seal/addTemplate";

    /**
     * 免登录：个人账号信息
     * /esign/rest/account!getAccountInfo
     */
    public String esignAccountInfoAltUrl = apiHost +"/esign/rest/account!getAccountInfo";

    /**
     * 印章
     * /openapi/rest/seal/compressSeal
     */
    public String compressSealAltUrl = apiHost +"/openapi/rest/seal/compressSeal";

    /**
     * 免登录：文件转换，文件转换为oss地址
     */
    public String docConvOssUrl = "http://convert-node.example/doc_conv_oss.php";

    /**
     * 免登录：文件转换，文件转换为base64
     */
    public String docConvFileUrl = "http://convert-node.example/doc_conv_file.php";

    /**
     * 印章：根据证书号查询印章
     * /openapi/rest/seal/findByCert
     */
    public String findByCertUrl = apiHost + "/openapi/rest/seal/findByCert";

    /**
     * 会签：保存
     * /openapi/rest/countersign/save
     */
    public String saveCountersignUrl = apiHost + "/openapi/rest/countersign/save";

    /**
     * 账户：添加
     * /openapi/rest/account/add
     */
    public String addAccountUrl = apiHost + "/openapi/rest/account/add";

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
    public String uploadIdcardUrl = "http://convert-node.example/idcard/upload_idcard.php";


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
    public String llAsyncNotifyUrl = apiHost + "/openapi/rest/payNotify/llAsynchNotify";

    /**
     * 根据问题ID验证答案
     * /openapi/rest/account/validateQuestion
     */
    public String validateQuestionUrl = apiHost + "/openapi/rest/account/validateQuestion";

    /**
     * 校验安全签名
     * /openapi/rest/account/validateprice
     */
    public String validatePriceUrl = apiHost + "/openapi/rest/account/validateprice";

    /**
     * 根据合同编号下载合同
     * /openapi/rest/doc/downurl
     */
    public String docDownUrl = apiHost + "/openapi/rest/doc/downurl";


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
    public String techAddTemplateSealUrl = apiTechHost + "/openapi_tech/rest/seal/addTemplateSeal";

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
    public String techDocDownUrl = apiTechHost + "/openapi_tech/rest/doc/downurl";

    /**
     * 第三方对接 添加图片合成印章
     * openapi_tech/rest/seal/addImageMergeSeal
     */
    public String techAddImageMergeSealUrl = apiTechHost + "/openapi_tech/rest/seal/addImageMergeSeal";

    /**
     * 模板：分页
     * /openapi/rest/template/page
     */
    public String templatePageUrl = apiHost + "/openapi/rest/template/page";

    /**
     * 合同：获取日志操作
     * /openapi/rest/doc/optlog
     */
    public String docOptLogUrl = apiHost + "/openapi/rest/doc/optlog";

    /**
     * 刷脸：获取刷脸解决方案
     * /openapi/rest/face/getSolution
     */
    public String getSolutionUrl = apiHost + "/openapi/rest/face/getSolution";

    /**
     * 刷脸：人脸
     * /openapi/rest/linkFace/compare
     */
    public String faceCompareUrl = apiHost + "/openapi/rest/linkFace/compare";

    /**
     * 刷脸：水印校验
     * /openapi/rest/linkFace/watermarkVerification
     */
    public String watermarkVerificationUrl = apiHost + "/openapi/rest/linkFace/watermarkVerification";

    /**
     * 刷脸：自拍与身份证号校验
     * /openapi/rest/linkFace/selfie_idnumber_verification
     */
    public String selfieIdnumberVerificationUrl = apiHost + "/openapi/rest/linkFace/selfie_idnumber_verification";

    /**
     * 刷脸：身份证
     * /openapi/rest/linkFace/idcard
     */
    public String idcardFaceUrl = apiHost + "/openapi/rest/linkFace/idcard";

    /**
     * 身份证ocr
     * /openapi/rest/face/junyu/ocr
     */
    public String junyuOcrUrl = apiHost + "/openapi/rest/face/junyu/ocr";

    /**
     * 军誉
     * /openapi/rest/face/junyu/allCompare
     */
    public String junyuAllCompareUrl = apiHost + "/openapi/rest/face/junyu/allCompare";

    /**
     * 军誉
     * /openapi/rest/face/junyu/compare
     */
    public String junyuCompareUrl = apiHost + "/openapi/rest/face/junyu/compare";

    /**
     * BA
     */
    public String businessAdminHost = "http://admin-portal.example/businessadmin";
    public String baLoginUrl = businessAdminHost + "/service/ba/account/login";

    // 账号与权限
    public String baAccountUserUrl = businessAdminHost + "/service/ba/account/user";
    public String baEnterpriseUrl = businessAdminHost + "/service/ba/enterprise";
    public String baDocUrl = businessAdminHost + "/service/ba/doc";
    public String pdfToImagePath = "/pdf-service/rest/service/toImage";
    public String baDocSignUrl = businessAdminHost + "/service/ba/doc/sign";

    public String baIndexUrl = businessAdminHost + "/service/index.jsp";
    public String baSendVerifyCodeUrl = businessAdminHost + "/service/ba/account/sendVerifyCode";
    public String baSendLoginCodeUrl = businessAdminHost + "/service/ba/account/sendLoginCode";
    //查询职位
    public String baPositionUrl = businessAdminHost + "/service/ba/account/position";
    public String menusPath = "/service/bs/menus";

    // 账号菜单
    public String accountMenusPath = "/service/bs/accountmenus";
    // 订阅结果
    public String subscribeMenusPath = "/service/bs/accountmenus/subscribe";
    // 消费记录
    public String consumeRecordsPath = "/service/bs/consumeRecords";
    public String aliNotifyPath = "/service/bs/pay/ali/notify";
    // 微信支付异步通知回调地址
    public String tenpayNotifyPath = "/service/bs/pay/tenpay/notify";
    public String llpayNotifyPath = "/service/bs/pay/llpay/notify";
    public String orderInfoPath = "/service/bs/account/orderInfo";

    // 连连支付签名
    public String llpayMysignPath = "/service/bs/pay/llpay/getMysign";
    public String aliMysignPath = "/service/bs/pay/ali/getMysign";

    /**
     * 宜图Ocr
     * /openapi/rest/face/yt/ocr
     */
    public String ytOcrPath = "/openapi/rest/face/yt/ocr";

    /**
     * 宜图刷脸
     * /openapi/rest/face/yt/compare
     */
    public String ytComparePath = "/openapi/rest/face/yt/compare";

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
    public String techOssSecurityTokenUrl = apiTechHost + "/openapi_tech/rest/v2/oss/securityToken";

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
