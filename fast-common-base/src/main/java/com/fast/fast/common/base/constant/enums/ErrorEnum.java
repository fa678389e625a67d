/*
 * Defines the business error codes as constants, each pairing a numeric code in the 1xx or 999
 * range with a Chinese message. The two static lookups scan the constants in declaration order and
 * return the first whose code equals the argument, or null when none matches.
 */
package com.fast.fast.common.base.constant.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * @description: 错误码枚举类
 */
@Getter
@AllArgsConstructor
public enum ErrorEnum {
    /**
     * 未知异常
     */
    UNKNOWN_EXCEPTION(999, "未知异常"),


    /**
     * -- 新增 --
     */
    CREATE_ERROR(101, "新增失败"),

    /**
     * -- 查询 --
     */
    READ_ERROR(102, "查找失败"),

    /**
     * -- 更新 --
     */
    UPDATE_ERROR(103, "更新失败"),

    /**
     * 删除
     */
    DELETE_ERROR(104, "删除失败");

    /**
     * Boxed Integer, so lookups compare with equals rather than ==; equal values above the Integer
     * cache range still match.
     */
    private final Integer code;
    private final String msg;

    /**
     * description: 根据code获取错误枚举类
     */
    public static ErrorEnum getByCode(Integer code) {
        // The argument must not be null, because code.equals is called on it and a null throws
        // NullPointerException. Example: getByCode(103) returns UPDATE_ERROR, and getByCode(200)
        // returns null.
        for (ErrorEnum value : ErrorEnum.values()) {
            if (code.equals(value.getCode())) {
                return value;
            }
        }
        return null;
    }

    /**
     * description: 根据code获取错误信息
     */
    public static String getMsgByCode(Integer code) {
        // Same scan as getByCode, but it returns only the message. For example, 104 gives "删除失败".
        for (ErrorEnum value : ErrorEnum.values()) {
            if (code.equals(value.getCode())) {
                return value.getMsg();
            }
        }
        return null;
    }
}
