/*
 * Defines the user status codes, 0 for normal and 1 for disabled, each with a display message, and
 * looks up either the constant or its message from an integer code by a linear scan.
 */
package com.fast.fast.common.gateway.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum UserStatusEnum {
    NORMAL(0, "正常"),
    DISABLE(1, "停用");

    private final Integer code;
    private final String msg;

    public static UserStatusEnum getByCode(Integer code) {
        for (UserStatusEnum value : UserStatusEnum.values()) {
            // A null code throws NullPointerException here, while an unmatched code such as 2
            // falls through and returns null.
            if (code.equals(value.getCode())) {
                return value;
            }
        }
        return null;
    }

    public static String getMsgByCode(Integer code) {
        for (UserStatusEnum value : UserStatusEnum.values()) {
            if (code.equals(value.getCode())) {
                return value.getMsg();
            }
        }
        return null;
    }
}
