package com.fast.fast.common.base.constant;

/**
 * @description: 定义服务名的常量接口, 服务名均使用小写
 */
public interface ServiceNameConstants {

    /**
     * upms模块
     */
    String UMPS_SERVICE = "fast-upms-biz";

    /**
     * 网关模块
     */
    String GATEWAY_SERVICE = "fast-common-gateway";
}
