/*
 * Test helper: the enterprise tests' stand-in (StandInAccount) with one enterprise, its contact (me, the
 * account) and chairman (other) and three documents of theirs, logged in as the contact.
 */
package cn.talreno.esign;

import cn.talreno.stub.server.Accounts;
import cn.talreno.stub.server.Enterprise;

import org.junit.Before;

abstract class EnterpriseSetup extends StandInAccount {
    Enterprise ba;
    Accounts.Account me, other;
    Enterprise.Ent ent;
    Enterprise.Doc both, mine, theirs;

    @Before
    public void enterprise() throws Exception {
        ba = Enterprise.of(standIn.server);
        me = account;
        other = Accounts.addAccount(standIn.server.store, "13900139000", PASSWORD);
        ent = ba.addEnterprise("示例科技有限公司");
        ba.addMember(ent, me, "contact");
        ba.addMember(ent, other, "chairman");
        both = ba.addDocument(ent, "采购合同", 3, me, other);
        mine = ba.addDocument(ent, "保密协议", 1, me);
        theirs = ba.addDocument(ent, "劳动合同", 2, other);
        Screens.logInCalls(MOBILE, PASSWORD);
    }
}
