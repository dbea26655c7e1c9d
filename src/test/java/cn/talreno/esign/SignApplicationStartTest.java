package cn.talreno.esign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.talreno.esign.settings.CertCache;
import cn.talreno.esign.settings.CertStore;
import cn.talreno.stub.server.Templates;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignApplicationStartTest {
    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = StandIn.start();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void startCachesTheRentAndLabourTemplatesTheServerHolds() throws Exception {
        standIn.server.store.addTemplate("借款合同", "oss://loan");
        int labour = standIn.server.store.addTemplate("劳动合同", "oss://labour");
        int rent = standIn.server.store.addTemplate("租房合同", "oss://rent");
        standIn.chooseServer();

        StandIn.restartApp();
        StandIn.idleUntil(() -> CertStore.getInstance().getCert() != null && CertCache.getInstance().getCert() != null);

        assertEquals(rent, CertStore.getInstance().getCert().templateId);
        assertEquals("oss://rent", CertStore.getInstance().getCert().url);
        assertEquals(labour, CertCache.getInstance().getCert().templateId);
        assertEquals("劳动合同", CertCache.getInstance().getCert().name);
    }

    @Test
    public void templateListErrorLeavesTheCachesAsTheyWere() throws Exception {
        int rent = standIn.server.store.addTemplate("租房合同", "oss://rent");
        standIn.chooseServer();
        StandIn.restartApp();
        StandIn.idleUntil(() -> CertStore.getInstance().getCert() != null);

        standIn.server.store.templates.clear();
        standIn.server.store.addTemplate("租房合同", "oss://rent-2");
        standIn.server.store.addTemplate("劳动合同", "oss://labour-2");
        standIn.server.failNext(Templates.PAGE_PATH, 5005, "系统繁忙");
        StandIn.restartApp();
        StandIn.idleUntil(() -> standIn.server.answeredCalls(Templates.PAGE_PATH) == 2);
        StandIn.idleAWhile();

        assertEquals(rent, CertStore.getInstance().getCert().templateId);
        assertEquals("oss://rent", CertStore.getInstance().getCert().url);
        assertNull(CertCache.getInstance().getCert());
    }
}
