/*
 * Extends BaseView with a callback for one Seal's details and two that receive raw JSON for add
 * and remove results.
 */
package cn.talreno.esign.presenter.view;

import cn.talreno.esign.model.Seal;

import org.json.JSONObject;

public interface MemberDetailView extends BaseView {

    void showMemberDetail(Seal seal);

    void showAddData(JSONObject data);

    void showRemoveData(JSONObject data);
}
