/*
 * Holds the fields recognised from an identity card plus the service's rtn and message, and
 * converts them to and from a JSON string. toString writes every field under camelCase keys and
 * fromString reads the same keys back, so fromString(toString()) restores an instance. These keys
 * differ from the snake_case names OcrClient reads from the OCR reply.
 */
package com.cytalin.face.livenessdetectorsdk.saasclient;

import com.cytalin.face.livenessdetectorsdk.utilities.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OcrResult {
    public static final String TAG = OcrResult.class.getSimpleName();

    /**
     * RESULT_TYPE_INVALID is also the idCardType default, marking a result that never received a
     * card type.
     */
    public static final int RESULT_TYPE_INVALID = -1;
    public static final int RESULT_TYPE_FRONT = 1;
    public static final int RESULT_TYPE_BACK = 2;

    public String name = "";
    public String address = "";
    public String citizenId = "";
    public String validDateBegin = "";
    public String validDateEnd = "";
    public String gender = "";
    public String nation = "";
    public String birthday = "";
    public String agency = "";
    public String message = "";
    /**
     * -1 marks that no rtn was read; OcrClient overwrites it only when the reply carries rtn.
     */
    public int rtn = -1;
    public int idCardType = RESULT_TYPE_INVALID;

    /**
     * 将OcrResult转化为json字符串
     * @return json字符串
     */
    @Override
    public String toString() {
        JSONObject result = new JSONObject();
        try {
            result.put("name" , this.name);
            result.put("address" , this.address);
            result.put("citizenId" , this.citizenId);
            result.put("validDateBegin" , this.validDateBegin);
            result.put("validDateEnd" , this.validDateEnd);
            result.put("gender" , this.gender);
            result.put("nation" , this.nation);
            result.put("birthday" , this.birthday);
            result.put("agency" , this.agency);
            result.put("message" , this.message);
            result.put("rtn" , this.rtn);
            result.put("idCardType" , this.idCardType);
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage(), e);
        }

        return result.toString();
    }

    /**
     * 将json字符串转化为OcrResult
     */
    public void fromString(String ocrResultStr) {
        try {
            JSONObject ocrResult =  new JSONObject(ocrResultStr);
            // Keys are read in order inside one try, so the first missing key stops the load:
            // fields before it take the new values and the rest keep what they held.
            this.name = ocrResult.getString("name");
            this.address = ocrResult.getString("address");
            this.citizenId = ocrResult.getString("citizenId");
            this.validDateBegin = ocrResult.getString("validDateBegin");
            this.validDateEnd = ocrResult.getString("validDateEnd");
            this.gender = ocrResult.getString("gender");
            this.nation = ocrResult.getString("nation");
            this.birthday = ocrResult.getString("birthday");
            this.agency = ocrResult.getString("agency");
            this.message = ocrResult.getString("message");
            this.rtn = ocrResult.getInt("rtn");
            this.idCardType = ocrResult.getInt("idCardType");

        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage(), e);
        }
    }


}
