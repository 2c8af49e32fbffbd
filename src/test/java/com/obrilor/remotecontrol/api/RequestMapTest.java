package com.obrilor.remotecontrol.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.obrilor.remotecontrol.api.request.LoginReq;
import com.obrilor.remotecontrol.util.SignUtils;

import java.util.Map;

import org.junit.Test;

/** Request beans become query parameters: every set field of the class chain, unset ones left out. */
public class RequestMapTest {
  @Test
  public void aPhoneLoginSendsItsOwnAndItsBaseFieldsButNoUnsetOnes() {
    LoginReq req = new LoginReq("2.0", "cid1");
    req.setAccount("13800000001");
    req.setPassword(SignUtils.encodePassword("secret1"));
    req.setSign(SignUtils.sign(req.getAccount() + req.getRandom() + "salt"));
    Map<String, String> map = req.toMap();

    assertEquals("13800000001", map.get("account"));
    assertEquals("c2VjcmV0MQ==", map.get("password"));
    assertEquals(req.getRandom(), map.get("random"));
    assertEquals("tvapp_mobile", map.get("plat_type"));
    assertEquals(32, map.get("sign").length());
    assertFalse("an unset login type is not sent (the service would take it for a third-party login)",
        map.containsKey("loginType"));
  }
}
