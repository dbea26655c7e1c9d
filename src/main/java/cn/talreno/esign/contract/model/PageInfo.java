package cn.talreno.esign.contract.model;

import cn.trinea.android.common.util.JSONUtils;
import cn.trinea.android.common.util.StringUtils;
import cn.talreno.esign.settings.CertCache;
import cn.talreno.esign.settings.CertStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 合同模版的分页信息
 */
public class PageInfo {
	public int lastIndex;
	public int nextIndex;
	public int previousIndex;
	public int indexes;
	public long totalCount;
	public int curPage;
	public List<ContractTemplate> templates;

	public PageInfo() {
		templates = new ArrayList<ContractTemplate>();
	}

	public static PageInfo fromJson(JSONObject pageInfoObj) {
		PageInfo info = new PageInfo();
		info.lastIndex = JSONUtils.getInt(pageInfoObj, "lastIndex", 0);
		info.nextIndex = JSONUtils.getInt(pageInfoObj, "nextIndex", 0);
		info.previousIndex = JSONUtils.getInt(pageInfoObj, "previousIndex", 0);
		info.indexes = JSONUtils.getInt(pageInfoObj, "indexes", 0);
		info.totalCount = JSONUtils.getInt(pageInfoObj, "totalCount", 0);
		info.curPage = JSONUtils.getInt(pageInfoObj, "curPage", 0);
		info.templates = new ArrayList<ContractTemplate>();
		info.templates = ContractTemplate.fromJsonArray(JSONUtils.getJSONArray(pageInfoObj,"templates",(JSONArray)null));
		return info;
	}


	public static void handleTemplates(PageInfo pageInfo) {
		if (pageInfo == null || pageInfo.templates == null) return;
		for (int i=0; i< pageInfo.templates.size(); i++) {
			ContractTemplate ct = pageInfo.templates.get(i);
			if (StringUtils.isEquals(ct.name, "劳动合同")) {
				CertCache certCache = CertCache.getInstance();
				if (certCache == null) {
					certCache = new CertCache();
				}
				certCache.setCert(ct);
				certCache.save();
			} else if (StringUtils.isEquals(ct.name, "租房合同")) {
				CertStore certStore = CertStore.getInstance();
				if (certStore == null) {
					certStore = new CertStore();
				}
				certStore.setCert(ct);
				certStore.save();
			}
		}
	}
}
