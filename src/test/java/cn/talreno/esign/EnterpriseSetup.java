/*
 * Test helper: the enterprise tests' stand-in, with one enterprise, its contact (me) and chairman (other)
 * and three documents of theirs, logged in as the contact.
 */
package cn.talreno.esign;

import cn.talreno.stub.server.Accounts;
import cn.talreno.stub.server.Enterprise;

import org.junit.After;
import org.junit.Before;

abstract class EnterpriseSetup {
    static final String MOBILE = "13800138000";
    static final String PASSWORD = "Abc12345";

    StandIn standIn;
    Enterprise ba;
    Accounts.Account me, other;
    Enterprise.Ent ent;
    Enterprise.Doc both, mine, theirs;

    @Before
    public void setUp() throws Exception {
        standIn = StandIn.startConfigured();
        ba = Enterprise.of(standIn.server);
        me = Accounts.addAccount(standIn.server.store, MOBILE, PASSWORD);
        other = Accounts.addAccount(standIn.server.store, "13900139000", PASSWORD);
        ent = ba.addEnterprise("示例科技有限公司");
        ba.addMember(ent, me, "contact");
        ba.addMember(ent, other, "chairman");
        both = ba.addDocument(ent, "采购合同", 3, me, other);
        mine = ba.addDocument(ent, "保密协议", 1, me);
        theirs = ba.addDocument(ent, "劳动合同", 2, other);
        Screens.logInCalls(MOBILE, PASSWORD);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }
}
