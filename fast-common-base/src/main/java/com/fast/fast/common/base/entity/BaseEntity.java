/*
 * Base class that entity tables extend. It supplies the primary key, a version column, audit
 * columns marked for MyBatis-Plus automatic fill on insert or update, and two non-column paging
 * parameters that request objects carry into queries.
 */
package com.fast.fast.common.base.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 实体基类: 主键、版本号、审计字段与分页参数
 */
@Data
public class BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId
    private Long id;

    /**
     * Filled only on insert; FieldFill.INSERT does not refill it on update.
     */
    @TableField(fill = FieldFill.INSERT)
    private Integer version;

    @TableField(fill = FieldFill.INSERT)
    private String createBy;

    @TableField(fill = FieldFill.INSERT)
    private Date createTime;

    /**
     * Filled only on update, so a newly inserted row keeps these two columns empty until its first
     * update.
     */
    @TableField(fill = FieldFill.UPDATE)
    private String updateBy;

    @TableField(fill = FieldFill.UPDATE)
    private Date updateTime;

    /**
     * 当前页
     */
    @TableField(exist = false)
    private Long current = 1L;

    /**
     * 每页条数
     */
    @TableField(exist = false)
    private Long size = 10L;
}
