/*
 * Parses contract form fields from JSON, recursing into nested fields, and serialises them back.
 * fromJsonArray reads each object's flags and initValues. When "type" holds an array, it parses
 * that array as child fields, and for table fields it builds one row map per initial value of the
 * first child. toJson writes a field and its children as a JSON tree under different key names,
 * and toString prints that tree. The parser never sets value, fieldId, inputValue or the seal
 * fields.
 */
package cn.talreno.esign.contract.model;

import android.util.Log;


import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合同填写字段
 */
public class FormField implements Serializable{
	public int fieldId;
	public String key;
	public String alt;
	public String placeholder;
	public String defaultValue;
	public String type;
	//是否是叶子节点
	public Boolean isLeaf;
	public Boolean isSigner;

	//是否是表格
	public boolean isTable;
	//是否有表格行数据
	public boolean hasTableRows= false;
	//表格行，每行第一个子字段取初始值，其余为空
	public List<HashMap> tableRows;
	//用户输入
	public String inputValue;
	public String unit;
	//type 为数组时解析出的子字段
	public List<FormField> children;
	//选项的初始值
	public List<String> initValues;
	//用来记录这个字段的值
	public String value;
	public String label;

	//key 含 account 时为 2，否则为 0
	public int accountOperate;

	public boolean needCode;

	public int maxLength;

	//签署人在合同上签署时的状态：印章id、类型、数据，手写签名路径及图片地址
	public String sealId;
	public int sealType;
	public String sealData;
	public String handSignPath;
	public String imageUrl;

	/**
	 * tableRows starts as an empty list, so the parser can append rows without a null check and
	 * fields with no rows still expose a list.
	 */
	public FormField() {
		tableRows = new ArrayList<HashMap>();
	}

	/**
	 * 解析字段列表，非叶子节点的 type 数组递归解析为 children
	 * @param jsonArray
	 */
	public static List<FormField> fromJsonArray(JSONArray jsonArray){
		List<FormField> formFieldList;
		if(jsonArray == null){
			formFieldList = new ArrayList<>();
		}else{
			formFieldList = new ArrayList<>();

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj;
				try {
					obj = (JSONObject) jsonArray.get(i);
				} catch (JSONException e) {
					e.printStackTrace();
					obj = null;
				}

				if (obj == null) {
					continue;
				}

				FormField element = new FormField();

				element.alt = cn.trinea.android.common.a.c.a(obj, "alt", "");
				element.isSigner =cn.trinea.android.common.a.c.a(obj, "isSigner", false);
				element.key = cn.trinea.android.common.a.c.a(obj, "key", "");
				element.isTable = cn.trinea.android.common.a.c.a(obj, "isTable", false);
				element.needCode = cn.trinea.android.common.a.c.a(obj,"needCode", false);

				String[] inits =cn.trinea.android.common.a.c.a(obj,"initValues", new String[]{});
				// Arrays.asList wraps the array in a fixed-size list, so initValues throws
				// UnsupportedOperationException on add or remove.
				element.initValues = Arrays.asList(inits);
				//判断是否是叶子节点
				if (cn.trinea.android.common.a.c.a(obj, "type", (JSONArray) null) == null){
					element.isLeaf = true;
				}else{
					element.isLeaf = false;
				}

				// The match is case-sensitive on the raw key: "bankaccount" gives 2, while
				// "Account" or "name" give 0.
				if(element.key.contains("account")){
					element.accountOperate = 2;
				}else{
					element.accountOperate = 0;
				}


				if (element.isLeaf) {
					element.type = cn.trinea.android.common.a.c.a(obj, "type", "");

				} else {
					element.children = FormField.fromJsonArray(cn.trinea.android.common.a.c.a(obj, "type", (JSONArray) null));
					// For example, children keyed "item" and "qty" with first-child initValues
					// ["A","B"] produce two rows, {item=A, qty=} and {item=B, qty=}, and set
					// hasTableRows.
					if (element.isTable && !cn.trinea.android.common.a.d.a(element.children.get(0).initValues)){
						element.hasTableRows = true;
						for (int i2=0;i2<element.children.get(0).initValues.size();i2++){
							HashMap temp = new HashMap();
							for (int i1=0;i1<element.children.size();i1++) {
								if (i1==0){
									temp.put(element.children.get(i1).key, element.children.get(0).initValues.get(i2));
								}else{
									temp.put(element.children.get(i1).key, "");
								}
							}
							element.tableRows.add(temp);
						}
					}
				}
				formFieldList.add(element);
			}
		}
		return formFieldList;

	}

	public boolean hasInputValue(){
		return !cn.trinea.android.common.a.i.a((CharSequence) inputValue);
	}


	/**
	 * The output keys differ from the parsed ones: "isleaf", "childrens" and
	 * "accountOperateComplete" are written, and children are not written under "type". So
	 * fromJsonArray does not read this JSON back. If any exception occurs while building, it is
	 * logged and an empty object is returned.
	 */
	public JSONObject toJson() {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("id", fieldId);
			jsonObject.put("key", key);
			jsonObject.put("alt", alt);
			jsonObject.put("type", type);
			jsonObject.put("isleaf", isLeaf);
			jsonObject.put("isSigner", isSigner);
			jsonObject.put("value", value);
			jsonObject.put("accountOperateComplete",accountOperate);

			// Leaf fields have null children and get no "childrens" key. Each child is serialised
			// by this same method, so nesting of any depth is written out.
			if (children != null){
				JSONArray jsonChildrens = new JSONArray();
				for (int i = 0; i < children.size(); i++) {
					JSONObject jo = children.get(i).toJson();
					jsonChildrens.put(jo);
				}
				jsonObject.put("childrens", jsonChildrens);
			}

		} catch (Exception e) {
			Log.e("sample_dev", "GetJsonObject Exception=" + e.toString());
			jsonObject = new JSONObject();
		}
		return jsonObject;
	}
	@Override
	public String toString() {
		return toJson().toString();
	}
}
