/*
 * Declares member-list callbacks for a list of Seal objects, a single Seal with an int state, raw
 * JSON with an int, and name and page values. It also has calls that clear or refresh the list.
 */
package cn.talreno.esign.presenter.view;

import cn.talreno.esign.model.Seal;

import java.util.List;

import org.json.JSONObject;

public interface MemberView extends BaseView {

    void showMemberName(String account, int page, int id);

    void showMember(Seal seal, int state);

    void showMemberList(List<Seal> seals);

    void clearMembers();

    void showMemberPage(int name, int code);

    void showMemberData(JSONObject data, int showDetail);

    void refreshList();
}
