package com.fast.fast.common.gateway.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.fast.fast.common.gateway.entity.SysRole;

import java.util.List;

/**
 * <p>
 * 角色表 服务类
 * </p>
 *
 */
public interface SysRoleService extends IService<SysRole> {
    /**
     * 查询登陆用户的角色集合
     *
     * @param id
     * @return
     */
    List<String> listRoleCodesByUserId(Long id);
}
