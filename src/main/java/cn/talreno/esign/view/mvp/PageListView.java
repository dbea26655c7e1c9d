/*
 * Callbacks for a page list: load start and end, an empty-pages signal, a range and a keyed size
 * as ints, one Seal with its index or a whole Seal list, a signer, and indexed JSON data.
 */
package cn.talreno.esign.view.mvp;

import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.Seal;

import java.util.List;

import org.json.JSONObject;

public interface PageListView extends BaseView {
    void onLoadStart();
    void onLoadEnd();
    void onPageRange(int width, int height);
    void onPageItem(Seal seal, int index);
    void onPageSigner(AccountInfo accountInfo);
    void onPageKey(String key, int width, int height);
    void onPageList(List<Seal> list);
    void onPageData(JSONObject json, int index);
    void onEmptyPages();
}
