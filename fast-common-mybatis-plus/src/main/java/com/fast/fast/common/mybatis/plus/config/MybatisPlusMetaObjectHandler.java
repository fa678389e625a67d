/*
 * Automatically fills audit fields when MyBatis-Plus inserts or updates an entity. On insert,
 * version is set to 0, createBy to the current user's name and createTime to now, each only when
 * the field is empty. On update, updateBy is filled only when empty, while updateTime is always
 * overwritten. The user name comes from getUsernameByLoginId, which reads the cached login user
 * from Redis.
 */
package com.fast.fast.common.mybatis.plus.config;

import cn.dev33.satoken.stp.StpUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;
import com.fast.fast.common.base.constant.CacheConstants;
import com.fast.fast.common.redis.util.RedisUtils;

import java.util.Date;

import lombok.RequiredArgsConstructor;

import org.apache.ibatis.reflection.MetaObject;

/**
 * 插入、更新时自动填充版本号、创建人/更新人和时间
 */
@RequiredArgsConstructor
public class MybatisPlusMetaObjectHandler implements MetaObjectHandler {

    /**
     * Used only to read the cached login user in getUsernameByLoginId.
     */
    private final RedisUtils redisUtils;

    @Override
    public void insertFill(MetaObject metaObject) {

        Object version = getFieldValByName("version", metaObject);
        // ObjectUtil.isEmpty treats null and empty values alike, so a value the caller already set
        // is kept.
        if (ObjectUtil.isEmpty(version)) {
            setFieldValByName("version", 0, metaObject);
        }
        Object createBy = getFieldValByName("createBy", metaObject);
        if (ObjectUtil.isEmpty(createBy)) {
            // A null result, for example with no login or no cache entry, leaves createBy unset
            // rather than failing the insert.
            String username = getUsernameByLoginId();
            if (username != null) {
                setFieldValByName("createBy", username, metaObject);
            }
        }
        Object createTime = getFieldValByName("createTime", metaObject);
        if (ObjectUtil.isEmpty(createTime)) {
            setFieldValByName("createTime", new Date(), metaObject);
        }

    }

    @Override
    public void updateFill(MetaObject metaObject) {
        Object updateBy = getFieldValByName("updateBy", metaObject);
        if (ObjectUtil.isEmpty(updateBy)) {
            String username = getUsernameByLoginId();
            if (username != null) {
                setFieldValByName("updateBy", username, metaObject);
            }
        }
        // Unlike the other fields, this is set without an emptiness check, so every update stamps
        // the current time.
        setFieldValByName("updateTime", new Date(), metaObject);
    }

    /**
     * Resolves the Sa-Token login id, reads the Redis key formed from the prefix plus that id, and
     * returns its "username". It returns null when the entry is empty or when any step throws,
     * such as when no user is logged in.
     */
    private String getUsernameByLoginId() {

        try {
            Object loginId = StpUtil.getLoginId();
            Object sysUser = redisUtils.get(CacheConstants.GATEWAY_LOGIN_SYS_USER_USERID_PREFIX + loginId);
            if (ObjectUtil.isEmpty(sysUser)) {
                return null;
            }
            // Round-tripping through a JSON string lets the cached value be read as a JSONObject
            // whatever type Redis returned.
            JSONObject jo = JSON.parseObject(JSONObject.toJSONString(sysUser));
            return jo.getString("username");
        } catch (Exception e) {
            return null;
        }

    }


}
