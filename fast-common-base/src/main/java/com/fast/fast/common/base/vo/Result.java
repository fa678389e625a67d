/*
 * Unified response body of code, msg and data. ok variants use HttpStatusEnum.OK (200, "成功"). The
 * error variants chain down to error(msg, code) and always leave data null.
 */
package com.fast.fast.common.base.vo;

import com.fast.fast.common.base.constant.enums.HttpStatusEnum;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 统一返回对象
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Result<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer code;

    private String msg;

    private T data;

    public static <T> Result<T> ok() {
        return ok(null);
    }

    /**
     * Example: ok(list) gives code 200, msg "成功", data list.
     */
    public static <T> Result<T> ok(T data) {
        return new Result<>(HttpStatusEnum.OK.getCode(), HttpStatusEnum.OK.getMsg(), data);
    }

    /**
     * Chains error() to error(msg) to error(msg, code), ending with code 500 and "服务器内部错误". The
     * core exception handler reads Result.error().getCode() as its default code.
     */
    public static <T> Result<T> error() {
        return error(HttpStatusEnum.INTERNAL_SERVER_ERROR.getMsg());
    }

    public static <T> Result<T> error(String msg) {
        return error(msg, HttpStatusEnum.INTERNAL_SERVER_ERROR.getCode());
    }

    public static <T> Result<T> error(String msg, Integer code) {
        // The code is taken as given. Nothing checks it against HttpStatusEnum.
        return new Result<>(code, msg, null);
    }
}
