package com.fast.fast.common.base.constant.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * @description: HTTP状态码枚举类
 */
@Getter
@AllArgsConstructor
public enum HttpStatusEnum {
    OK(200, "成功"),
    BAD_REQUEST(400, "请求参数无效"),
    REQUEST_BODY_IS_MISSING(400, "请求体不能为空,并检查请求体格式是否正确"),
    UNAUTHENTICATED(401, "未登录"),
    FORBIDDEN(403, "无访问权限"),

    NOT_FOUND(404, "找不到资源"),

    METHOD_NOT_ALLOWED(405, "请求方法不被允许"),

    UNSUPPORTED_MEDIA_TYPE(415, "不支持的媒体类型(请检查Content-type)"),

    // 500内部服务器错误
    INTERNAL_SERVER_ERROR(500, "服务器内部错误"),
    SERVICE_UNAVAILABLE(503, "服务暂时不可用"),
    GATEWAY_TIMEOUT(504, "网关超时");


    private final Integer code;
    private final String msg;

    /**
     * description: 根据code获取状态枚举类
     */
    public static HttpStatusEnum getByCode(Integer code) {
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
        for (HttpStatusEnum value : HttpStatusEnum.values()) {
            if (code.equals(value.getCode())) {
                return value.getMsg();
            }
        }
        return null;
    }
}
