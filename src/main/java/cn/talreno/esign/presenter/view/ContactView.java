/*
 * Declares contact callbacks for a page of Document objects with its page number, a single
 * Document, empty and hide signals, raw JSON data and metadata, and a string pair with a type.
 */
package cn.talreno.esign.presenter.view;

import cn.talreno.esign.model.Document;

import java.util.List;

import org.json.JSONObject;

public interface ContactView extends BaseView {

    void showContactPair(String start, String order, int type);

    void showContactsEmpty();

    void showContacts(List<Document> docs, int page);

    void hideContacts();

    void showContact(Document doc);

    void showContactData(JSONObject info);

    void showContactMeta(JSONObject info);
}
