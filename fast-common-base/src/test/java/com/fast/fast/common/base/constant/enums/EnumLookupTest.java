/*
 * Checks the static code lookups on ErrorEnum and HttpStatusEnum: a known code gives back its
 * constant or its message, and an unknown code gives null from both lookups.
 */
package com.fast.fast.common.base.constant.enums;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class EnumLookupTest {

    @Test
    void errorEnumByCode() {
        assertEquals(ErrorEnum.READ_ERROR, ErrorEnum.getByCode(102));
        assertEquals("删除失败", ErrorEnum.getMsgByCode(104));
        assertNull(ErrorEnum.getByCode(1));
        assertNull(ErrorEnum.getMsgByCode(1));
    }

    @Test
    void httpStatusEnumByCodeTakesFirstOfSharedCode() {
        assertEquals(HttpStatusEnum.BAD_REQUEST, HttpStatusEnum.getByCode(400));
        assertEquals("无访问权限", HttpStatusEnum.getMsgByCode(403));
        // 418 is used as a code that no constant maps to, so both lookups must answer null and not
        // throw.
        assertNull(HttpStatusEnum.getByCode(418));
        assertNull(HttpStatusEnum.getMsgByCode(418));
    }
}
