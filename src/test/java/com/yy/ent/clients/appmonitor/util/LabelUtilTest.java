/*
 * Pins the exact LOCATOR tag text for a business name, a uri and a notice.
 */
package com.yy.ent.clients.appmonitor.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LabelUtilTest {

    @Test
    public void labelsAreLocatorTags() {
        assertEquals("<LOCATOR:bizname=pay/>", LabelUtil.BIZ_LABEL("pay"));
        assertEquals("<LOCATOR:uri2biz=/order/>", LabelUtil.URI_LABEL("/order"));
        assertEquals("<LOCATOR:notice/>", LabelUtil.NOTICE_LABEL());
    }
}
