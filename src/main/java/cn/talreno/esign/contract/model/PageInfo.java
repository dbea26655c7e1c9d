/*
 * Holds one page of contract templates together with its paging counters. fromJson parses it from
 * a page object and passes the "templates" array through ContractTemplate.fromJsonArray.
 * handleTemplates then scans the parsed templates and hands each one whose name matches one of two
 * contract names to CertCache or CertStore, calling setCert and then save.
 */
package cn.talreno.esign.contract.model;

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
		info.lastIndex = cn.trinea.android.common.a.c.a(pageInfoObj, "lastIndex", 0);
		info.nextIndex = cn.trinea.android.common.a.c.a(pageInfoObj, "nextIndex", 0);
		info.previousIndex = cn.trinea.android.common.a.c.a(pageInfoObj, "previousIndex", 0);
		info.indexes = cn.trinea.android.common.a.c.a(pageInfoObj, "indexes", 0);
		info.totalCount = cn.trinea.android.common.a.c.a(pageInfoObj, "totalCount", 0);
		info.curPage = cn.trinea.android.common.a.c.a(pageInfoObj, "curPage", 0);
		info.templates = new ArrayList<ContractTemplate>();
		// templates is never null after this, because ContractTemplate.fromJsonArray returns an
		// empty list for a null array.
		info.templates = ContractTemplate.fromJsonArray(cn.trinea.android.common.a.c.a(pageInfoObj,"templates",(JSONArray)null));
		return info;
	}


	public static void handleTemplates(PageInfo pageInfo) {
		if (pageInfo == null || pageInfo.templates == null) return;
		for (int i=0; i< pageInfo.templates.size(); i++) {
			ContractTemplate ct = pageInfo.templates.get(i);
			// A template checked against "劳动合同" goes to CertCache, and one checked against "租房合同"
			// goes to CertStore. A new instance is made when getInstance returns null. With
			// several matches, each is set and saved in list order, so the last match makes the
			// final call.
			if (cn.trinea.android.common.a.i.a(ct.name, "劳动合同")) {
				CertCache certCache = CertCache.getInstance();
				if (certCache == null) {
					certCache = new CertCache();
				}
				certCache.setCert(ct);
				certCache.save();
			} else if (cn.trinea.android.common.a.i.a(ct.name, "租房合同")) {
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
