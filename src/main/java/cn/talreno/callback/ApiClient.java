/*
 * Static entry points that turn each operation into a request object. Every void method constructs
 * the request class for that operation with its arguments and the ResultCallback, and keeps no
 * reference to it. Three methods instead return, on the calling thread, what a helper returns. No
 * argument is checked here and the class holds no state, so the request constructors decide
 * everything, including how results reach the callback.
 */
package cn.talreno.callback;

import cn.talreno.account.level.AccountFilter;
import cn.talreno.account.level.AccountLevel;
import cn.talreno.app.request.equip.EquipAccountRequest;
import cn.talreno.app.request.equip.EquipDetailRequest;
import cn.talreno.app.request.equip.EquipRequest;
import cn.talreno.app.request.equip.JsonPostHelper;
import cn.talreno.app.request.equip.KeyPageRequest;
import cn.talreno.app.request.equip.MenuTimesRequest;
import cn.talreno.app.request.equip.RecordListRequest;
import cn.talreno.app.request.equip.StringPostHelper;
import cn.talreno.api.request.AccountInfoRequest;
import cn.talreno.api.request.ConfigRequest;
import cn.talreno.api.request.ContractRequest;
import cn.talreno.api.request.CreateTemplateRequest;
import cn.talreno.api.request.DocCloudRequest;
import cn.talreno.api.request.DocCreateRequest;
import cn.talreno.api.request.DocDetailRequest;
import cn.talreno.api.request.DocEmailRequest;
import cn.talreno.api.request.DocFileRequest;
import cn.talreno.api.request.DocInfoRequest;
import cn.talreno.api.request.DocPageListRequest;
import cn.talreno.api.request.DocSendRequest;
import cn.talreno.api.request.DocShareRequest;
import cn.talreno.api.request.DocSubmitRequest;
import cn.talreno.api.request.DocUploadRequest;
import cn.talreno.api.request.DocUploadRequest2;
import cn.talreno.api.request.EmailCheckRequest;
import cn.talreno.api.request.FileUploadRequest;
import cn.talreno.api.request.JsonMapRequest;
import cn.talreno.api.request.LoginRequest;
import cn.talreno.api.request.LoginRequest2;
import cn.talreno.api.request.MobileVerifyRequest;
import cn.talreno.api.request.NotifySettingsRequest;
import cn.talreno.api.request.PageImageRequest;
import cn.talreno.api.request.PayOrderRequest;
import cn.talreno.api.request.PayTypeRequest;
import cn.talreno.api.request.PriceUpdateRequest;
import cn.talreno.api.request.ProjectAuthRequest;
import cn.talreno.api.request.ResetPasswordRequest;
import cn.talreno.api.request.SealCreateRequest;
import cn.talreno.api.request.SealDeleteRequest;
import cn.talreno.api.request.SealImageRequest;
import cn.talreno.api.request.SealImportRequest;
import cn.talreno.api.request.SealInfoRequest;
import cn.talreno.api.request.SealSignRequest;
import cn.talreno.api.request.SetPasswordRequest;
import cn.talreno.api.request.SignPositionRequest;
import cn.talreno.api.request.SimpleGetRequest;
import cn.talreno.api.request.TemplateSaveRequest;
import cn.talreno.api.request.TypedListRequest;
import cn.talreno.api.request.VerifyAnswerRequest;
import cn.talreno.api.request.VerifyCodeRequest;
import cn.talreno.enums.PayType;
import cn.talreno.enums.SignerStatus;
import cn.talreno.enums.DocStatus;
import cn.talreno.enums.type.BoolFlag;
import cn.talreno.enums.type.OpenClose;
import cn.talreno.enums.type.PackageType;
import cn.talreno.contract.type.ImageSize;
import cn.talreno.net.device.DeviceInfoRequest;
import cn.talreno.net.idcard.FrontPhotoRequest;
import cn.talreno.net.idcard.IdCardSubmitRequest;
import cn.talreno.net.ocr.OcrPhotoRequest;
import cn.talreno.net.ocr.OcrSubmitRequest;
import cn.talreno.net.random.RandomConfigFetcher;
import cn.talreno.net.request.DeviceStatusRequest;
import cn.talreno.net.request.EntListRequest;
import cn.talreno.net.request.ImageUploadRequest;
import cn.talreno.net.request.ItemDetailRequest;
import cn.talreno.net.request.MobileBindRequest;
import cn.talreno.net.request.PagedListRequest;
import cn.talreno.net.request.SignDocRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class has no fields and every method is static. The request objects are discarded as soon as
 * they are built, so any effect comes from their constructors.
 */
public class ApiClient {
    /**
     * Returns StringPostHelper.postEncrypted's result directly; unlike the callback methods, the
     * caller waits for this value.
     */
    public static String requestSign(String content) {
        return StringPostHelper.postEncrypted(content);
    }

    /**
     * Forwards json to JsonPostHelper.postJson and returns that string as is; no parsing is done
     * in this method.
     */
    public static String requestLlPaySign(JSONObject json) {
        return JsonPostHelper.postJson(json);
    }

    /**
     * Returns RandomConfigFetcher.requestRandom's JSONObject directly; nothing is read from local
     * storage in this method.
     */
    public static JSONObject requestStsToken() {
        return RandomConfigFetcher.requestRandom();
    }

    /**
     * Nothing is returned, so the outcome can only reach the caller through callback.
     */
    public static void checkPrice(double price,
                                      ResultCallback callback) {
        new PriceUpdateRequest(price, callback);
    }

    /**
     * Four ints and two strings are forwarded in declaration order. Because they share types, a
     * swapped argument at a call site compiles without complaint.
     */
    public static void setAlert(int firstNumber,
                                             int secondNumber, int thirdNumber, int fourthNumber, String firstText, String secondText,
                                             ResultCallback callback) {
        new NotifySettingsRequest(firstNumber, secondNumber, thirdNumber, fourthNumber, firstText, secondText, callback);
    }

    /**
     * Three-int form; getDocuments further down takes two leading strings before the same three
     * ints and uses another constructor.
     */
    public static void getDocumentStatistics(int firstNumber, int secondNumber,
                                        int thirdNumber, ResultCallback callback) {
        new DocPageListRequest(firstNumber, secondNumber, thirdNumber, callback);
    }

    /**
     * The AccountFilter is passed through unchanged after the two ints.
     */
    public static void requestList(int firstNumber, int secondNumber,
                                           AccountFilter filter, ResultCallback callback) {
        new TypedListRequest(firstNumber, secondNumber, filter, callback);
    }

    /**
     * Both ints go to PayTypeRequest in the order given.
     */
    public static void getPayTypes(int firstNumber, int secondNumber,
                                            ResultCallback callback) {
        new PayTypeRequest(firstNumber, secondNumber, callback);
    }

    /**
     * The int comes before the PayType, matching the constructor.
     */
    public static void createPayOrder(int number, PayType payType,
                                              ResultCallback callback) {
        new PayOrderRequest(number, payType, callback);
    }

    /**
     * Only the int is sent along; the caller must supply a valid value, since nothing is checked
     * here.
     */
    public static void deleteSeal(int number,
                                         ResultCallback callback) {
        new SealDeleteRequest(number, callback);
    }

    /**
     * The order is int, String, then two ints, mirroring DocSendRequest's constructor.
     */
    public static void sendDoc(int firstNumber, String text, int secondNumber,
                                      int thirdNumber, ResultCallback callback) {
        new DocSendRequest(firstNumber, text, secondNumber, thirdNumber, callback);
    }

    /**
     * AccountLevel is forwarded after the int and string.
     */
    public static void createTemplate(int number, String text,
                                                AccountLevel level, ResultCallback callback) {
        new CreateTemplateRequest(number, text, level, callback);
    }

    /**
     * The int and text go to DocEmailRequest in the same order.
     */
    public static void sendDocEmail(int number, String text,
                                           ResultCallback callback) {
        new DocEmailRequest(number, text, callback);
    }

    /**
     * x and y stay floats after the second int, so fractional coordinates are not rounded in this
     * method.
     */
    public static void signWithSeal(int firstNumber, String firstText,
                                             String secondText, int secondNumber, float x, float y, ResultCallback callback) {
        new SealSignRequest(firstNumber, firstText, secondText, secondNumber, x, y, callback);
    }

    /**
     * One int is followed by two strings, in constructor order.
     */
    public static void getDocumentPages(int number, String firstText,
                                              String secondText, ResultCallback callback) {
        new PageImageRequest(number, firstText,secondText, callback);
    }

    /**
     * DocStatus is forwarded after the int and the three strings.
     */
    public static void signDocument(int number, String firstText, String secondText,
                                            String thirdText, DocStatus status, ResultCallback callback) {
        new DocSubmitRequest(number, firstText, secondText, thirdText, status, callback);
    }

    /**
     * SignerStatus comes first, then two ints; submitSignature follows the same pattern with a leading
     * string and another request class.
     */
    public static void getEnterprises(SignerStatus status, int firstNumber,
                                           int secondNumber, ResultCallback callback) {
        new PagedListRequest(status, firstNumber, secondNumber, callback);
    }

    /**
     * Takes no data, only the callback.
     */
    public static void logout(ResultCallback callback) {
        new SimpleGetRequest(callback);
    }

    /**
     * A string, then three ints; createSeal below has the same shape with one int fewer and its
     * own request class.
     */
    public static void addSeal(String text, int firstNumber, int secondNumber,
                                            int thirdNumber, ResultCallback callback) {
        new SealImportRequest(text, firstNumber, secondNumber, thirdNumber, callback);
    }

    public static void createSeal(String text, int firstNumber, int secondNumber,
                                            ResultCallback callback) {
        new SealCreateRequest(text,firstNumber,secondNumber,callback);
    }

    /**
     * Short form with one string and one int; login takes nine arguments and uses LoginRequest2.
     */
    public static void sendEmailCode(String text, int number, ResultCallback callback) {
        new LoginRequest(text,number,callback);
    }

    /**
     * The arguments alternate string, int, three strings, int, and must line up with
     * DocUploadRequest2's constructor.
     */
    public static void uploadDoc2(String firstText, int firstNumber, String secondText,
                                           String thirdText, String fourthText, int secondNumber, ResultCallback callback) {
        new DocUploadRequest2(firstText, firstNumber, secondText, thirdText, fourthText, secondNumber, callback);
    }

    /**
     * start and end are longs passed unchanged; the three enums and two ints follow in declaration
     * order.
     */
    public static void queryMenuList(String text, long start,
                                               long end, PackageType packageType, OpenClose openClose, BoolFlag flag,
                                               int firstNumber, int secondNumber, ResultCallback callback) {
        new RecordListRequest(text, start, end, packageType, openClose, flag, firstNumber, secondNumber, callback);
    }

    /**
     * A string leads, then SignerStatus and two ints.
     */
    public static void getEntDocs(String text, SignerStatus status,
                                           int firstNumber, int secondNumber, ResultCallback callback) {
        new EntListRequest(text, status, firstNumber, secondNumber, callback);
    }

    /**
     * Only the text goes to SetPasswordRequest; sign below is the multi-field form (ResetPasswordRequest).
     */
    public static void setPassword(String text,  ResultCallback callback) {
        new SetPasswordRequest(text,callback);
    }

    /**
     * Twin of the three-int getDocumentStatistics, with two strings leading the argument
     * list.
     */
    public static void getDocuments(String firstText, String secondText,
                                               int firstNumber, int secondNumber, int thirdNumber, ResultCallback callback) {
        new DocPageListRequest(firstText, secondText,firstNumber, secondNumber, thirdNumber, callback);
    }

    /**
     * Two strings, then two ints.
     */
    public static void querySignRecords(String firstText, String secondText,
                                      int firstNumber, int secondNumber, ResultCallback callback) {
        new KeyPageRequest(firstText, secondText,firstNumber, secondNumber, callback);
    }

    /**
     * Two strings and one int.
     */
    public static void subscribeMenu(String firstText, String secondText,
                                          int number, ResultCallback callback) {
        new MenuTimesRequest(firstText, secondText,number, callback);
    }

    /**
     * Strings and ints interleave: two strings, int, two strings, two ints.
     */
    public static void createSealImage(String firstText, String secondText,
                                                  int firstNumber, String thirdText, String fourthText, int secondNumber,int thirdNumber,
                                                  ResultCallback callback) {
        new TemplateSaveRequest(firstText, secondText, firstNumber, thirdText, fourthText, secondNumber,thirdNumber, callback);
    }

    /**
     * ImageSize is forwarded after the two strings.
     */
    public static void getDocumentPagesByKey(String firstText, String secondText,
                                                ImageSize size, ResultCallback callback) {
        new ImageUploadRequest(firstText, secondText,size, callback);
    }

    /**
     * Two strings go to ConfigRequest.
     */
    public static void getUnreadDocs(String firstText, String secondText,
                                       ResultCallback callback) {
        new ConfigRequest(firstText, secondText,callback);
    }

    /**
     * The bootstrap call (getAPIInfo): the device id goes as mac; DeviceInfoRequest has no field
     * for the session id.
     */
    public static void fetchConfig(String firstText, String secondText,
                                              String thirdText, int number, String fourthText, String fifthText,
                                              ResultCallback callback) {
        new DeviceInfoRequest(secondText, thirdText, number, fourthText, fifthText,callback);
    }

    /**
     * Three strings; resetPassword builds the same request class with an extra false before the
     * callback.
     */
    public static void checkCode(String firstText, String secondText,
                                              String thirdText, ResultCallback callback) {
        new VerifyCodeRequest(firstText, secondText, thirdText, callback);
    }

    /**
     * Four strings, then the callback.
     */
    public static void addFeedback(String firstText, String secondText,
                                     String thirdText, String fourthText, ResultCallback callback) {
        new ContractRequest(firstText, secondText, thirdText, fourthText,callback);
    }

    /**
     * value is the only double; the seven strings around it keep their relative order.
     */
    public static void login(String firstText, String secondText,
                                               String thirdText, String fourthText, String fifthText, double value,
                                               String sixthText, String seventhText, ResultCallback callback) {
        new LoginRequest2(firstText, secondText, thirdText, fourthText, fifthText, value,sixthText,seventhText, callback);
    }

    /**
     * Five strings, then one int.
     */
    public static void updatePassword(String firstText, String secondText,
                                              String thirdText, String fourthText, String fifthText, int number,
                                              ResultCallback callback) {
        new ResetPasswordRequest(firstText, secondText, thirdText, fourthText, fifthText, number, callback);
    }

    /**
     * Five strings go to DocCloudRequest in order.
     */
    public static void uploadDocCloud(String firstText, String secondText,
                                                   String thirdText, String fourthText, String fifthText, ResultCallback callback) {
        new DocCloudRequest(firstText, secondText, thirdText, fourthText, fifthText, callback);
    }

    /**
     * Ten strings in a row; since all share one type, the compiler cannot catch a misordered call.
     */
    public static void realNameAuth(String firstText, String secondText,
                                                String thirdText, String fourthText, String fifthText, String sixthText,
                                                String seventhText, String eighthText, String ninthText, String tenthText,
                                                ResultCallback callback) {
        new IdCardSubmitRequest(firstText, secondText, thirdText, fourthText, fifthText, sixthText, seventhText, eighthText, ninthText, tenthText, callback);
    }

    /**
     * Eleven strings, with the same ordering risk as realNameAuth.
     */
    public static void realNameAuthDetail(String firstText, String secondText,
                                             String thirdText, String fourthText, String fifthText, String sixthText,
                                             String seventhText, String eighthText, String ninthText, String tenthText,
                                             String eleventhText, ResultCallback callback) {
        new OcrSubmitRequest(firstText, secondText, thirdText, fourthText, fifthText, sixthText, seventhText, eighthText, ninthText, tenthText, eleventhText, callback);
    }

    /**
     * The JSONArray follows four strings and is passed by reference, with no copy made here.
     */
    public static void signCloudDocument(String firstText, String secondText,
                                                  String thirdText, String fourthText, JSONArray array, ResultCallback callback) {
        new SignPositionRequest(firstText, secondText, thirdText,fourthText, array, callback);
    }

    /**
     * Here the JSONArray comes first, then three strings.
     */
    public static void submitBatch(JSONArray array, String firstText,
                                                  String secondText, String thirdText, ResultCallback callback) {
        new SignDocRequest(array, firstText, secondText,thirdText, callback);
    }

    /**
     * The boolean leads, then two ints; queryPurchase builds EquipRequest from a single string
     * instead.
     */
    public static void queryPurchaseList(boolean flag, int firstNumber,
                                           int secondNumber, ResultCallback callback) {
        new EquipRequest(flag, firstNumber, secondNumber, callback);
    }

    /**
     * The single int goes to SealInfoRequest.
     */
    public static void setDefaultSeal(int number,
                                          ResultCallback callback) {
        new SealInfoRequest(number, callback);
    }

    /**
     * The int comes before the text.
     */
    public static void verifyAnswer(int number, String text,
                                           ResultCallback callback) {
        new VerifyAnswerRequest(number, text, callback);
    }

    /**
     * Callback only, like logout and getPosition.
     */
    public static void projectAuth(ResultCallback callback) {
        new ProjectAuthRequest(callback);
    }

    /**
     * sendVerifyCode passes an extra false to the same constructor.
     */
    public static void sendCode(String text, int number,
                                               ResultCallback callback) {
        new MobileVerifyRequest(text, number, callback);
    }

    /**
     * One string goes to AccountInfoRequest.
     */
    public static void getProfile(String text,
                                             ResultCallback callback) {
        new AccountInfoRequest(text, callback);
    }

    /**
     * Two strings; uploadDoc2 is a separate request class with more fields.
     */
    public static void uploadDoc(String firstText, String secondText,
                                             ResultCallback callback) {
        new DocUploadRequest(firstText,secondText, callback);
    }

    /**
     * Identical to confirmAction apart from the literal false given to VerifyCodeRequest, whose
     * meaning that class decides.
     */
    public static void resetPassword(String firstText, String secondText,
                                                 String thirdText, ResultCallback callback) {
        new VerifyCodeRequest(firstText,secondText,thirdText, false,callback);
    }

    /**
     * Five strings go to DocCreateRequest in order.
     */
    public static void preserveDocument(String firstText, String secondText,
                                         String thirdText, String fourthText, String fifthText, ResultCallback callback) {
        new DocCreateRequest(firstText, secondText, thirdText, fourthText, fifthText, callback);
    }

    /**
     * The single int goes to DocDetailRequest.
     */
    public static void deleteDocument(int number,
                                           ResultCallback callback) {
        new DocDetailRequest(number, callback);
    }

    /**
     * The int comes before the text.
     */
    public static void deleteReceiver(int number, String text,
                                        ResultCallback callback) {
        new DocShareRequest(number, text, callback);
    }

    /**
     * Callback only.
     */
    public static void getPosition(ResultCallback callback) {
        new DeviceStatusRequest(callback);
    }

    /**
     * Same as sendCode with false added before the callback.
     */
    public static void sendVerifyCode(String text, int number,
                                           ResultCallback callback) {
        new MobileVerifyRequest(text, number, false, callback);
    }

    /**
     * One string goes to EmailCheckRequest.
     */
    public static void checkEmail(String text, ResultCallback callback) {
        new EmailCheckRequest(text, callback);
    }

    /**
     * Two strings go to FrontPhotoRequest.
     */
    public static void getIdCardInfo(String firstText, String secondText,
                                                 ResultCallback callback) {
        new FrontPhotoRequest(firstText, secondText, callback);
    }

    /**
     * Three strings go to DocFileRequest.
     */
    public static void getDocFile(String firstText, String secondText,
                                             String thirdText, ResultCallback callback) {
        new DocFileRequest(firstText,secondText,thirdText, callback);
    }

    /**
     * The single int goes to DocInfoRequest.
     */
    public static void getOperationLogs(int number,
                                          ResultCallback callback) {
        new DocInfoRequest(number, callback);
    }


    /**
     * One string goes to FileUploadRequest.
     */
    public static void uploadFile(String text,
                                         ResultCallback callback) {
        new FileUploadRequest(text, callback);
    }

    /**
     * Two strings go to OcrPhotoRequest.
     */
    public static void getOcrFront(String firstText, String secondText,
                                                 ResultCallback callback) {
        new OcrPhotoRequest(firstText, secondText, callback);
    }

    /**
     * Three strings go to SealImageRequest.
     */
    public static void createSeal(String firstText, String secondText,
                                             String thirdText, ResultCallback callback) {
        new SealImageRequest(firstText,secondText,thirdText,callback);
    }

    /**
     * One string goes to ItemDetailRequest.
     */
    public static void sendEntVerifyCode(String text,
                                            ResultCallback callback) {
        new ItemDetailRequest(text, callback);
    }

    /**
     * The string constructor of EquipRequest is chosen here, unlike queryPurchaseList's boolean-and-ints
     * form.
     */
    public static void queryPurchase(String text,
                                             ResultCallback callback) {
        new EquipRequest(text, callback);
    }

    /**
     * One string goes to EquipAccountRequest.
     */
    public static void querySumInfo(String text,
                                             ResultCallback callback) {
        new EquipAccountRequest(text, callback);
    }

    /**
     * One string goes to MobileBindRequest.
     */
    public static void bindMobile(String text,
                                             ResultCallback callback) {
        new MobileBindRequest(text, callback);
    }

    /**
     * One string goes to EquipDetailRequest.
     */
    public static void checkStatus(String text,
                                             ResultCallback callback) {
        new EquipDetailRequest(text, callback);
    }

    /**
     * 注册账号; 密码和姓名由调用方先做md5.
     */
    public static void register(String mobile, String password, String email, String type,
                                String name, int code, ResultCallback callback) {
        new JsonMapRequest(AppConfig.getInstance().getUrls().createAccountUrl, callback,
                "mobile", mobile, "password", password, "email", email, "type", type,
                "name", name, "code", code);
    }

    /**
     * 当前账号的信息(全部字段).
     */
    public static void getUserInfo(ResultCallback callback) {
        new AccountInfoRequest(null, callback);
    }

    /**
     * 修改账号信息; content 为json, 其字段原样提交.
     */
    public static void updateUserInfo(String content, ResultCallback callback) {
        JSONObject body;
        try {
            body = new JSONObject(content);
        } catch (JSONException e) {
            throw new IllegalArgumentException(content, e);
        }
        new JsonMapRequest(AppConfig.getInstance().getUrls().updateUserInfoUrl, body, callback);
    }

    /**
     * 文档的下载地址(返回 downUrl).
     */
    public static void getDownloadUrl(String docId, ResultCallback callback) {
        new JsonMapRequest(AppConfig.getInstance().getUrls().downloadUrl, callback, "docId", docId);
    }

    public static void getDocumentDownloadUrl(int docId, String returnUrl, ResultCallback callback) {
        new JsonMapRequest(AppConfig.getInstance().getUrls().downloadUrl, callback,
                "docId", docId, "returnUrl", returnUrl);
    }

    /**
     * 印章列表, 分页.
     */
    public static void getSealList(String type, int startIndex, int pageSize, ResultCallback callback) {
        new JsonMapRequest(AppConfig.getInstance().getUrls().sealListUrl, callback,
                "type", type, "startIndex", startIndex, "pageSize", pageSize);
    }

    /**
     * 校验手机验证码并绑定.
     */
    public static void bindMobile(String mobile, String code, String bankCardId, ResultCallback callback) {
        new JsonMapRequest(AppConfig.getInstance().getUrls().checkCodeUrl, callback,
                "mobile", mobile, "code", code, "bankCardId", bankCardId);
    }

    /**
     * 企业账号信息(返回 data).
     */
    public static void getSummary(String docId, ResultCallback callback) {
        new JsonMapRequest(AppConfig.getInstance().getUrls().baUserUrl, callback, "docId", docId);
    }

    public static void queryInfo(String account, int type, ResultCallback callback) {
        new JsonMapRequest(AppConfig.getInstance().getUrls().otherUserInfoUrl, callback,
                "account", account, "type", type);
    }

    public static void querySignStatus(String docId, int type, ResultCallback callback) {
        new JsonMapRequest(AppConfig.getInstance().getUrls().optLogUrl, callback,
                "docId", docId, "type", type);
    }

    public static void queryStatus(String orderId, int type, ResultCallback callback) {
        new JsonMapRequest(AppConfig.getInstance().getUrls().bsOrderInfoUrl, callback,
                "orderId", orderId, "type", type);
    }

}
