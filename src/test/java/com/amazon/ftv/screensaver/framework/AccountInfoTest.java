/*
 * Drives AccountInfoImpl, ClientInfoImpl and DeviceInfoImpl over the real sign-in account store by
 * writing keys straight into the "stub_identity" shared preferences that the store reads. A
 * signed-in account answers its account id, PFM, COR, client id, device name, device type and
 * serial from those keys. An account flagged anonymous counts as a non-member. With nothing
 * written, attributes are null and the client and device ids fall back to defaults. Client and
 * device info objects are built inside each test, after any keys are committed.
 */
package com.amazon.ftv.screensaver.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.ftv.screensaver.framework.log.AndroidLogger;
import com.amazon.ftv.screensaver.framework.metrics.DCMMetrics;
import com.amazon.ftv.screensaver.framework.utils.SystemUtilImpl;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.DeviceDataStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Account, client and device info read from the sign-in account store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountInfoTest {
    private Context context;
    private SharedPreferences signIn;
    private AccountInfoImpl accountInfo;
    private final AndroidLogger logger = new AndroidLogger("Test");

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Each test writes here: "account" names the signed-in account, and keys prefixed "attr."
        // or "device." hold its attributes.
        signIn = context.getSharedPreferences("stub_identity", Context.MODE_PRIVATE);
        CustomerAttributeStore store = CustomerAttributeStore.getInstance(context);
        accountInfo = new AccountInfoImpl(context, new MAPAccountManager(context), store,
                new SystemUtilImpl(context, logger));
    }

    /**
     * Builds a new instance on every call, so a test gets one that is created after its keys were
     * written.
     */
    private DeviceInfoImpl deviceInfo() {
        return new DeviceInfoImpl(CustomerAttributeStore.getInstance(context), accountInfo, logger,
                new DCMMetrics(context), DeviceDataStore.getInstance(context));
    }

    private ClientInfoImpl clientInfo() {
        // The anonymous SessionProvider overrides nothing, which compiles only because the
        // interface declares no abstract methods.
        return new ClientInfoImpl(context, accountInfo, CustomerAttributeStore.getInstance(context),
                new SessionProvider() { }, logger);
    }

    @Test
    public void signedInAccountAnswersFromTheStore() {
        // commit() writes synchronously, so the reads that follow already see every one of these
        // values.
        signIn.edit().putString("account", "amzn1.account.A")
                .putString("attr.PFM", "ATVPDKIKX0DER").putString("attr.COR", "US")
                .putString("attr.com.amazon.dcp.sso.token.devicedevicetype", "A2GFL5ZMWNE0PX")
                .putString("attr.com.amazon.dcp.sso.property.devicename", "Living room")
                .putString("attr.com.amazon.dcp.sso.token.device.deviceserialname", "G070VM1234")
                .putString("device.DeviceType", "A2GFL5ZMWNE0PX").commit();

        assertEquals("amzn1.account.A", accountInfo.getAccountId());
        assertEquals("ATVPDKIKX0DER", accountInfo.getPFM());
        assertEquals("US", accountInfo.getCOR());
        assertFalse(accountInfo.isNonMemberAccount("amzn1.account.A"));
        ClientInfoImpl clientInfo = clientInfo();
        assertEquals("A2GFL5ZMWNE0PX", clientInfo.getClientId());
        assertEquals("Living room", clientInfo.getDeviceName());
        DeviceInfoImpl deviceInfo = deviceInfo();
        // Both "device.DeviceType" and the attr device-type key hold the same value, so this
        // assertion does not show which of the two is read.
        assertEquals("A2GFL5ZMWNE0PX", deviceInfo.getDeviceType().getDeviceId());
        assertEquals("G070VM1234", deviceInfo.getDeviceSerialNumber());
    }

    @Test
    public void anonymousAccountIsNonMember() {
        signIn.edit().putString("account", "amzn1.account.B").putString("attr.isAnonymous", "true").commit();

        // The non-member check is true for three inputs: an account flagged anonymous, the
        // NON_MEMBER_ACCOUNT constant itself, and null.
        assertTrue(accountInfo.isNonMemberAccount("amzn1.account.B"));
        assertTrue(accountInfo.isNonMemberAccount(AccountInfoImpl.NON_MEMBER_ACCOUNT));
        assertTrue(accountInfo.isNonMemberAccount(null));
    }

    @Test
    public void signedOutGivesNoAttributesAndDefaults() {
        // With no "account" key written, the store reports no account and no attributes.
        assertNull(accountInfo.getAccountId());
        assertNull(accountInfo.getPFM());
        assertEquals(ClientInfoImpl.DEFAULT_CLIENT_ID, clientInfo().getClientId());
        // Device type falls back to an empty id, while the client id falls back to
        // DEFAULT_CLIENT_ID.
        assertEquals("", deviceInfo().getDeviceType().getDeviceId());
    }
}
