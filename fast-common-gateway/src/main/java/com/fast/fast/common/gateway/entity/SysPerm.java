/*
 * Entity for the sys_perm table. pid links each row to its parent, and the non-column children
 * list holds the child permissions when a tree is built.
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
 * 权限表
 * </p>
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
@TableName("sys_perm")
public class SysPerm extends BaseEntity implements Serializable {

    private Long tenantId;

    /**
     * Parent permission id. TreeUtils attaches a node under the node whose id equals this value.
     */
    private Long pid;

    private String code;

    private Integer sort;

    /**
     * Integer flag column; the values it takes are not defined here.
     */
    private Integer disabled;

    /**
     * 子权限
     */
    @TableField(exist = false)
    private List<SysPerm> children;

    @TableField(exist = false)
    private static final long serialVersionUID = 1L;


}
