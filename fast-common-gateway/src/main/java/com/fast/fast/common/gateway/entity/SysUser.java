/*
 * Entity for the sys_user table. Besides the persisted columns, it carries non-column fields used
 * by the login request (captcha text, captcha uuid, remember-me) and by online-user listings
 * (department and post names, online flag, token list, concurrent-login count).
 */
package com.fast.fast.common.gateway.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fast.fast.common.base.entity.BaseEntity;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * <p>
 * 用户表
 * </p>
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
@TableName("sys_user")
public class SysUser extends BaseEntity implements Serializable {

    private Long tenantId;

    private String username;

    /**
     * Stored as the column holds it; nothing in this class transforms the value.
     */
    private String password;

    private Long deptId;

    /**
     * 状态 (UserStatusEnum)
     */
    private Integer status;

    /**
     * 验证码
     */
    @TableField(exist = false)
    private String verifyCode;

    /**
     * 验证码对应的uuid
     */
    @TableField(exist = false)
    private String uuid;

    /**
     * 记住我
     */
    @TableField(exist = false)
    private Boolean rememberMe;

    /**
     * This and every later field is excluded from SQL (exist = false) and filled only for
     * responses.
     */
    @TableField(exist = false)
    private String deptName;

    @TableField(exist = false)
    private List<String> postNames;

    /**
     * 是否在线
     */
    @TableField(exist = false)
    private Boolean online;

    /**
     * Typed as Object, so the element type is not fixed by this class.
     */
    @TableField(exist = false)
    private List<Object> tokenSignList;

    /**
     * 并发登录数
     */
    @TableField(exist = false)
    private Integer concurrentCounts;

    @TableField(exist = false)
    private static final long serialVersionUID = 1L;


}
