/*
 * Entity for the sys_user_role join table. Each row links one userId to one roleId within a
 * tenant, and it inherits id, version, audit and paging fields from BaseEntity.
 */
package com.fast.fast.common.gateway.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fast.fast.common.base.entity.BaseEntity;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * <p>
 * 用户 - 角色表
 * </p>
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
@TableName("sys_user_role")
public class SysUserRole extends BaseEntity implements Serializable {

    private Long tenantId;

    /**
     * References a sys_user row id.
     */
    private Long userId;

    /**
     * References a role id.
     */
    private Long roleId;

    @TableField(exist = false)
    private static final long serialVersionUID = 1L;


}
