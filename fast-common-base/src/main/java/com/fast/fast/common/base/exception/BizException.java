/*
 * Runtime exception for business failures, carrying an optional result code. The core
 * GlobalExceptionHandler turns it into an error Result.
 */
package com.fast.fast.common.base.exception;

import lombok.Getter;

/**
 * 业务异常
 */
@Getter
public class BizException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * 错误码, 为空时使用默认错误码
     */
    private Integer code;

    public BizException(String message) {
        super(message);
    }

    public BizException(String message, Integer code) {
        super(message);
        this.code = code;
    }
}
