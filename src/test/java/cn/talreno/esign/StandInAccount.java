/*
 * Test helper: the tests' stand-in with the app pointed at it (StandIn.startConfigured) and one account
 * on it (MOBILE, PASSWORD), stopped after each test.
 */
package cn.talreno.esign;

import cn.talreno.stub.server.Accounts;

import org.junit.After;
import org.junit.Before;

abstract class StandInAccount {
    static final String MOBILE = "13800138000";
    static final String PASSWORD = "Abc12345";

    StandIn standIn;
    Accounts.Account account;

    @Before
    public void setUp() throws Exception {
        standIn = StandIn.startConfigured();
        account = Accounts.addAccount(standIn.server.store, MOBILE, PASSWORD);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }
}
