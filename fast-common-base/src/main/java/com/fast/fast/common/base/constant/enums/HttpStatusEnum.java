/*
 * Maps HTTP status codes to the code and Chinese message placed in the unified Result body. The
 * global exception handlers and Result's factory methods read these constants. The code-based
 * lookups return the first constant in declaration order whose code matches, or null. Because two
 * constants share a code, reverse lookup cannot always recover the constant that was used.
 */
package com.fast.fast.common.base.constant.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * @description: HTTP状态码枚举类
 */
@Getter
@AllArgsConstructor
public enum HttpStatusEnum {
    /**
     * 200  请求成功
     */
    OK(200, "成功"),

    /**
     * 400  请求错误/参数无效
     */
    BAD_REQUEST(400, "请求参数无效"),

    /**
     * 400  请求体缺失或格式错误
     */
    REQUEST_BODY_IS_MISSING(400, "请求体不能为空,并检查请求体格式是否正确"),

    /**
     * 401  未登录
     */
    UNAUTHENTICATED(401, "未登录"),

    /**
     * 403  没有访问权限
     */
    FORBIDDEN(403, "无访问权限"),

    /**
     * 404  请求的资源不存在
     */
    NOT_FOUND(404, "找不到资源"),

    /**
     * 405  不支持请求方式
     */
    METHOD_NOT_ALLOWED(405, "请求方法不被允许"),

    /**
     * 415  不支持媒体类型
     */
    UNSUPPORTED_MEDIA_TYPE(415, "不支持的媒体类型(请检查Content-type)"),

    /**
     * 500  内部服务器错误
     */
    // 500内部服务器错误
    INTERNAL_SERVER_ERROR(500, "服务器内部错误"),

    /**
     * 503  服务暂时不可用
     */
    SERVICE_UNAVAILABLE(503, "服务暂时不可用"),
    /**
     * 504  网关超时
     */
    GATEWAY_TIMEOUT(504, "网关超时");


    /**
     * Codes are not unique: BAD_REQUEST and REQUEST_BODY_IS_MISSING both hold 400.
     */
    private final Integer code;
    private final String msg;

    /**
     * description: 根据code获取状态枚举类
     */
    public static HttpStatusEnum getByCode(Integer code) {
        // Declaration order decides ties. getByCode(400) always returns BAD_REQUEST, never
        // REQUEST_BODY_IS_MISSING. A null argument throws NullPointerException at code.equals.
        for (HttpStatusEnum value : HttpStatusEnum.values()) {
            if (code.equals(value.getCode())) {
                return value;
            }
        }
        return null;
    }

    /**
     * description: 根据code获取状态信息
     */
    public static String getMsgByCode(Integer code) {
        // Same first-match rule, so getMsgByCode(400) yields "请求参数无效". A code not listed, such as
        // 429, yields null.
        for (HttpStatusEnum value : HttpStatusEnum.values()) {
            if (code.equals(value.getCode())) {
                return value.getMsg();
            }
        }
        return null;
    }
}
