/*
 * Authenticates users against a one-time captcha held in Redis and a hashed password in the
 * database, then opens a Sa-Token session and returns user, role and permission data to the front
 * end. Each successful login, getPermAndRole and refreshPermAndRole call rewrites a short-lived
 * per-user Redis entry through addCacheOfLoginUser. listOnlineUsers reads those entries to mark
 * users online and count their tokens. logout removes that entry and the per-user role and
 * permission caches filled by SysRoleServiceImpl and SysPermServiceImpl, but only once the user's
 * Sa-Token session key is gone. Most methods read the current user through StpUtil, so they need a
 * logged-in request.
 */
package com.fast.fast.common.gateway.service.impl;

import cn.dev33.satoken.stp.StpUtil;
import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.thread.ThreadUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.crypto.SecureUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.fast.fast.common.base.constant.CacheConstants;
import com.fast.fast.common.base.exception.BizException;
import com.fast.fast.common.base.page.PageResult;
import com.fast.fast.common.base.vo.Result;
import com.fast.fast.common.gateway.entity.SysPerm;
import com.fast.fast.common.gateway.entity.SysUser;
import com.fast.fast.common.gateway.enums.UserStatusEnum;
import com.fast.fast.common.gateway.service.LoginService;
import com.fast.fast.common.gateway.service.SysPermService;
import com.fast.fast.common.gateway.service.SysUserService;
import com.fast.fast.common.redis.util.RedisUtils;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;

/**
 * 登录服务接口实现
 */

@Slf4j
@Service
@RequiredArgsConstructor
public class LoginServiceImpl implements LoginService {

    /**
     * Serves the lookup by username, the password-matched lookup, the database fallback when no
     * cached user exists, and the paged and full user lists.
     */
    private final SysUserService sysUserService;
    /**
     * Holds the captcha codes, the Sa-Token session data read back here, the per-user login entry
     * and the Spring cache entries for roles and permissions.
     */
    private final RedisUtils redisUtils;
    /**
     * Supplies the permission tree. Its results are cached per user id, which is why logout
     * deletes those keys by hand.
     */
    private final SysPermService sysPermService;

    /**
     * Checks run in a fixed order: required fields, captcha, user existence, disabled status, then
     * the password match, so each failure returns its own message. Missing fields throw
     * BizException, while the later failures come back as Result.error.
     */
    @Override
    public Result<Map<String,Object>> login(SysUser sysUser) {
        // 1.参数校验
        if (ObjectUtil.isEmpty(sysUser.getUsername())) throw new BizException("用户名不能为空");
        if (ObjectUtil.isEmpty(sysUser.getPassword())) throw new BizException("密码不能为空");
        if (ObjectUtil.isEmpty(sysUser.getVerifyCode())) throw new BizException("验证码不能为空");
        Boolean rememberMe = false;  // 是否长期有效
        // Only an explicit TRUE enables a long-lived login; null or false leaves it off.
        if (Boolean.TRUE.equals(sysUser.getRememberMe())) rememberMe = true;
        // 判断验证码是否正确
        String verifyCodeRedisKey = CacheConstants.GATEWAY_LOGIN_VERIFY_CODE_PREFIX + sysUser.getUuid();
        // The key is the fixed prefix plus the client-supplied uuid, so the captcha must have been
        // issued for that same uuid.
        String verifyCode = (String)redisUtils.get(verifyCodeRedisKey);
        redisUtils.delete(verifyCodeRedisKey);  // 移除缓存验证码, 无论登录成功与否仅可使用一次
        // A missing or expired code leaves verifyCode null, which never equals the non-empty
        // input. The comparison is case-sensitive.
        if (!sysUser.getVerifyCode().equals(verifyCode)) return Result.error("验证码错误");
        // 2.构建sysUser对象
        sysUser.setPassword(SecureUtil.md5(sysUser.getPassword()));  // md5加密前端传入的密码
        // 3.查询是否有该用户，且是被停用的用户
        SysUser old = sysUserService.getOne(Wrappers.<SysUser>lambdaQuery().eq(SysUser::getUsername,sysUser.getUsername()));
        // The lookup by name alone runs before the password check, so an unknown name and a
        // disabled account are reported separately from a wrong password.
        if (old == null) return Result.error("该用户不存在");
        if (UserStatusEnum.DISABLE.getCode().equals(old.getStatus())) return Result.error("该用户已被停用");  // 用户被停止使用，则返回前端
        // 4.数据库查询用户信息（用户名，密码，且被启用的用户才可以登录）
        Result<SysUser> sysUserResult = sysUserService.getByUsernameAndPwd(sysUser);
        // Empty data means the hashed password did not match, and the message from
        // getByUsernameAndPwd is passed through unchanged.
        if (ObjectUtil.isEmpty(sysUserResult.getData())) return Result.error(sysUserResult.getMsg());
        // From here sysUser is the database row with postNames filled in, no longer the request
        // object.
        sysUser = sysUserResult.getData();
        // 5.用户的token登录有效性
        StpUtil.login(sysUser.getId(),rememberMe);
        // 6.添加当前登录用户缓存
        addCacheOfLoginUser(sysUser);
        // 7.响应基础信息
        Map<String,Object> map = new HashMap<>(16);
        // 用户基础信息
        map.put("sysUser",sysUser);


        // 必填内容

        // 用户名
        map.put("username",sysUser.getUsername());
        // 部门名称
        map.put("deptName",sysUser.getDeptName());
        // 岗位名称
        map.put("postNames",sysUser.getPostNames());
        // 用户id
        map.put("userId",sysUser.getId());
        // 用户拥有的角色
        map.put("roles",StpUtil.getRoleList());
        // 用户拥有的平铺权限
        map.put("perms",StpUtil.getPermissionList());
        // 权限对象信息
        List<SysPerm> sysPermTreeList = sysPermService.listPermObjsByLoginId(Long.parseLong(StpUtil.getLoginId().toString()));
        // The tree comes from the cached listPermObjsByLoginId, keyed by the id Sa-Token now holds
        // for this request, which is the id just passed to StpUtil.login.
        map.put("permObjs",sysPermTreeList);

        // 单点登录所需要的token信息
        map.put("tokenInfo", StpUtil.getTokenInfo());

        // The map carries both the full user object and selected fields copied from it, plus the
        // token info the client needs for later requests.
        return Result.ok(map);
    }

    /**
     * Logs out the current login and clears the per-user caches only when no Sa-Token session
     * remains for that id.
     */
    @Override
    public Result<?> logout() {
        // The id must be read before StpUtil.logout, because afterwards the request is no longer
        // logged in and getLoginId would throw.
        Object loginId = StpUtil.getLoginId();  // 获取当前登录用户的id
        StpUtil.logout();  // 登出成功
        // 当登出后，删除当前用户相关的所有redis缓存信息（仅当当前用户已经全部登出）
        Boolean hasSysUser = redisUtils.hasKey(CacheConstants.SATOKEN_LOGIN_SESSION + loginId);
        // If another device of the same user is still logged in, the session key survives and
        // every cache is kept. The role and permission keys use the cacheName::key form in which
        // Spring's Redis cache stores @Cacheable results, with the user id as key.
        if (!hasSysUser) {
            // 删除当前登录用户的信息
            redisUtils.delete(CacheConstants.GATEWAY_LOGIN_SYS_USER_USERID_PREFIX + loginId);
            // 删除当前登录用户的角色平铺列表
            redisUtils.delete(CacheConstants.GATEWAY_LOGIN_SYS_ROLE_CODE_USERID + "::" + loginId);
            // 删除当前登录用户的权限平铺列表
            redisUtils.delete(CacheConstants.GATEWAY_LOGIN_SYS_PERM_CODE_USERID + "::" + loginId);
            // 删除当前登录用户的权限对象数组
            redisUtils.delete(CacheConstants.GATEWAY_LOGIN_SYS_PERM_USERID + "::" + loginId);
        }
        return Result.ok();
    }

    /**
     * 前端全部为初始化状态，触发该接口获取前端所需要的的权限信息和角色等信息
     */
    @Override
    public Result<?> getPermAndRole() {
        Object loginId = StpUtil.getLoginId();  // 获取当前用户的登录id
        Object perms = StpUtil.getPermissionList(); // 当前登录用户的权限字符平铺列表
        Object permObjs = sysPermService.listPermObjsByLoginId(Long.parseLong(loginId.toString())); // 当前登录用户权限对象树列表
        Object roles = StpUtil.getRoleList();  // 当前登录用户的角色信息
        // The Redis entry is stored as a JSONObject, so it is copied back into a SysUser; when it
        // has expired, the user is loaded from the database.
        SysUser sysUser = BeanUtil.copyProperties(redisUtils.get(CacheConstants.GATEWAY_LOGIN_SYS_USER_USERID_PREFIX + loginId),SysUser.class);
        if (ObjectUtil.isEmpty(sysUser)) sysUser = sysUserService.getById(Long.valueOf(loginId.toString()));  // 否则，数据库查询用户信息
        // 3.更新缓存内容时间（用户基本信息）
        addCacheOfLoginUser(sysUser);
        // 响应前端所需数据
        JSONObject rs = new JSONObject(true);
        // The insertion-ordered JSONObject keeps perms, permObjs and roles in this order in the
        // response.
        rs.put("perms",perms);
        rs.put("permObjs",permObjs);
        rs.put("roles",roles);
        return Result.ok(rs);
    }

    /**
     * Tells the client whether its role and permission data must be reloaded, returning true when
     * any of the three Spring cache entries for this user is missing. It reads those keys directly
     * instead of calling the cached services, so nothing is rebuilt here, while the login-user
     * entry is still refreshed.
     */
    @Override
    public Result<?> refreshPermAndRole() {
        Object loginId = StpUtil.getLoginId();  // 获取当前用户的登录id
        Object perms = redisUtils.get(CacheConstants.GATEWAY_LOGIN_SYS_PERM_CODE_USERID + "::" + loginId); // 当前登录用户的权限字符平铺列表
        Object permObjs = redisUtils.get(CacheConstants.GATEWAY_LOGIN_SYS_PERM_USERID + "::" + loginId); // 当前登录用户权限对象树列表
        Object roles = redisUtils.get(CacheConstants.GATEWAY_LOGIN_SYS_ROLE_CODE_USERID + "::" + loginId);  // 当前登录用户的角色信息
        SysUser sysUser = BeanUtil.copyProperties(redisUtils.get(CacheConstants.GATEWAY_LOGIN_SYS_USER_USERID_PREFIX + loginId),SysUser.class);
        if (ObjectUtil.isEmpty(sysUser)) sysUser = sysUserService.getById(Long.valueOf(loginId.toString()));  // 否则，数据库查询用户信息
        // 3.更新缓存内容时间（用户基本信息）
        addCacheOfLoginUser(sysUser);
        // 响应前端所需数据
        boolean needRefreshPage = perms==null || permObjs == null || roles == null;
        return Result.ok(needRefreshPage);
    }

    /**
     * Pages all users by username and marks which of them are online, using the per-user Redis
     * entries that addCacheOfLoginUser writes and that expire unless refreshed.
     */
    @Override
    public Result<?> listOnlineUsers(SysUser sysUser) {
        // 分页查询用户
        IPage<SysUser> page = sysUserService.page(new Page<>(sysUser.getCurrent().intValue(),
                sysUser.getSize().intValue()), Wrappers.<SysUser>lambdaQuery().orderByAsc(SysUser::getUsername));
        PageResult pageResult = PageResult.of(page);
        List<SysUser> pageSysUsers = pageResult.getRecords();
        // An empty page returns a bare empty list instead of the object with pageResult and
        // counts, so callers see two response shapes.
        if (ObjectUtil.isEmpty(pageSysUsers)) return Result.ok(CollUtil.newArrayList());
        // All cached login-user entries under the prefix are loaded once, then matched by id
        // against each page row and later against every user.
        List<SysUser> onlineUsers = BeanUtil.copyToList(redisUtils.multiGet(CacheConstants.GATEWAY_LOGIN_SYS_USER_USERID_PREFIX),SysUser.class);
        // 在线用户数量
        Integer onlineCounts = 0;
        // 总并发数
        Integer allConcurrentCounts = 0;
        // This first pass decorates only the rows of the current page; concurrentCounts is the
        // size of the matching entry's tokenSignList.
        for (SysUser pageSysUser : pageSysUsers) {
            for (SysUser onlineUser : onlineUsers) {
                if (pageSysUser.getId().equals(onlineUser.getId())) {
                    // 在线状态
                    pageSysUser.setOnline(true);
                    if (ObjectUtil.isNotEmpty(onlineUser.getTokenSignList())) {
                        pageSysUser.setTokenSignList(onlineUser.getTokenSignList());
                        pageSysUser.setConcurrentCounts(onlineUser.getTokenSignList().size());
                    }
                }
            }
        }
        // This second pass scans the whole user table so the totals cover all users, not just this
        // page. Example: if user A has 2 token signs and user B has 1, onlineCounts is 2 and
        // allConcurrentCounts is 3.
        List<SysUser> allSysUsers = sysUserService.list(Wrappers.<SysUser>lambdaQuery().orderByAsc(SysUser::getUsername));
        for (SysUser allSysUser : allSysUsers) {
            for (SysUser onlineUser : onlineUsers) {
                if (allSysUser.getId().equals(onlineUser.getId())) {
                    // 在线状态
                    allSysUser.setOnline(true);
                    // 在线用户
                    onlineCounts++;
                    if (ObjectUtil.isNotEmpty(onlineUser.getTokenSignList())) {
                        allSysUser.setTokenSignList(onlineUser.getTokenSignList());
                        allConcurrentCounts += allSysUser.getTokenSignList().size();
                    }
                }
            }
        }
        JSONObject rs = new JSONObject(true);
        rs.put("pageResult",pageResult);
        rs.put("onlineCounts",onlineCounts);
        rs.put("allConcurrentCounts",allConcurrentCounts);
        return Result.ok(rs);
    }

    /**
     * 将登录的用户进行缓存（用户的基础信息）
     */
    private boolean addCacheOfLoginUser(SysUser sysUser) {
        // Returns false and writes nothing when no user is given, as when neither the cache nor
        // the database had the id.
        if (ObjectUtil.isEmpty(sysUser)) return false;
        sysUser.setOnline(true);
        // A serialize-and-parse round trip turns the stored Sa-Token session into a JSONObject, so
        // its tokenSignList can be read without the session type.
        JSONObject jo = JSONObject.parseObject(JSONObject.toJSONString(redisUtils.get(CacheConstants.SATOKEN_LOGIN_SESSION + sysUser.getId())));
        JSONArray tokenSignList = jo.getJSONArray("tokenSignList");
        // When the session lists no tokens, the tokenSignList already on sysUser is kept.
        if (ObjectUtil.isNotEmpty(tokenSignList)) {
            sysUser.setTokenSignList(tokenSignList);
        }
        // 暂停500毫秒后再写入缓存
        ThreadUtil.safeSleep(500);
        // The user is stored as a JSONObject with an expiry of 60, the seconds in
        // Duration.ofSeconds(60). It stays present only while login, getPermAndRole or
        // refreshPermAndRole keep rewriting it, and listOnlineUsers treats its presence as online.
        redisUtils.set(CacheConstants.GATEWAY_LOGIN_SYS_USER_USERID_PREFIX + sysUser.getId(), JSONObject.parseObject(JSONObject.toJSONString(sysUser)),Duration.ofSeconds(60).getSeconds());
        return true;
    }


}
