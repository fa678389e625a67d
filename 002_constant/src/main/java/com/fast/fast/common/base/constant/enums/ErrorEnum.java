package com.fast.fast.common.base.constant.enums;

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

    private final Integer code;
    private final String msg;

    public static ErrorEnum getByCode(Integer code) {
        for (ErrorEnum value : ErrorEnum.values()) {
            if (code.equals(value.getCode())) {
                return value;
            }
        }
        return null;
    }

    public static String getMsgByCode(Integer code) {
        for (ErrorEnum value : ErrorEnum.values()) {
            if (code.equals(value.getCode())) {
                return value.getMsg();
            }
        }
        return null;
    }

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    ErrorEnum(Integer code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
