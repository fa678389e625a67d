/*
 * Declares the Feign call that fetches the current user's permissions and roles from the gateway;
 * the base URL comes from gateway.url, with a built-in default when it is unset.
 */
package com.fast.fast.example;

import com.fast.fast.common.base.constant.ServiceNameConstants;
import com.fast.fast.common.base.vo.Result;

import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;

/**
 * 网关接口, 请求头 satoken 与 tenantId 由 FeignConfig 透传
 */
@FeignClient(name = ServiceNameConstants.GATEWAY_SERVICE, url = "${gateway.url:http://localhost:8080}")
public interface GatewayClient {

    @GetMapping("/getPermAndRole")
    Result<Map<String, Object>> getPermAndRole();
}
