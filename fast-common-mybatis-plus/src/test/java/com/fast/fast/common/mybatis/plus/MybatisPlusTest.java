/*
 * Boots MyBatis-Plus with the project's extensions against demo tables and checks three things:
 * audit columns are filled from the logged-in user, tenant filtering follows the request's
 * tenantId header with a table and a method left out, and SuperService pages and copies rows into
 * a view class. Before each test, a tenant 1 request with a Sa-Token login for id 7 is bound to
 * the thread and demo rows are removed. After each test, the request and CustomContext are
 * cleared.
 */
package com.fast.fast.common.mybatis.plus;

import cn.dev33.satoken.stp.StpUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.fast.fast.common.base.entity.BaseEntity;
import com.fast.fast.common.base.page.PageResult;
import com.fast.fast.common.mybatis.plus.context.CustomContext;
import com.fast.fast.common.mybatis.plus.service.SuperService;
import com.fast.fast.common.redis.util.RedisUtils;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import org.apache.ibatis.annotations.Mapper;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Import;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import static org.assertj.core.api.Assertions.assertThat;

@SpringBootTest(classes = MybatisPlusTest.App.class)
class MybatisPlusTest {

    @SpringBootConfiguration
    @EnableAutoConfiguration
    @Import({SharedDemoService.class, DemoService.class})
    static class App {
    }

    @Data
    @Accessors(chain = true)
    @EqualsAndHashCode(callSuper = true)
    @TableName("demo")
    public static class Demo extends BaseEntity {
        private Long tenantId;
        private String name;
    }

    @Data
    public static class DemoVo {
        private Long id;
        private String name;
    }

    /**
     * Shared keeps every Demo column but maps to demo_shared. The test shows this table is not
     * filtered by tenant, since its list returns rows of both tenants.
     */
    @TableName("demo_shared")
    public static class Shared extends Demo {
    }

    @Mapper
    public interface DemoMapper extends BaseMapper<Demo> {
    }

    @Mapper
    public interface SharedMapper extends BaseMapper<Shared> {
    }

    static class DemoService extends ServiceImpl<DemoMapper, Demo> {
    }

    static class SharedDemoService extends ServiceImpl<SharedMapper, Shared> {
    }

    @Autowired
    private DemoService demoService;

    @Autowired
    private SharedDemoService sharedService;

    @Autowired
    private SuperService<Demo, DemoVo> superService;

    @Autowired
    private CustomContext customContext;

    @Autowired
    private RedisUtils redisUtils;

    /**
     * 模拟租户1下已登录用户 tom 的请求
     */
    @BeforeEach
    void request() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader("tenantId", "1");
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request, new MockHttpServletResponse()));
        StpUtil.login(7);
        // The token is put on the request header only after login has created it.
        request.addHeader("satoken", StpUtil.getTokenValue());
        // Caches a user object for id 7 under the gateway's user key prefix for 60. The username
        // tom asserted below comes from here.
        redisUtils.set("gateway:login:sysUser:userId:7", new JSONObject().fluentPut("username", "tom"), 60);
        // A null wrapper adds no conditions, clearing demo rows so that the exact counts below
        // hold.
        demoService.remove(null);
    }

    @AfterEach
    void clear() {
        RequestContextHolder.resetRequestAttributes();
        // Clearing the context stops a tenant set by hand in one test, such as 2L, from leaking
        // into the next.
        customContext.clear();
    }

    @Test
    void auditFieldsAreFilledOnInsertAndUpdate() {
        Demo demo = new Demo().setName("a");
        demoService.save(demo);
        Demo saved = demoService.getById(demo.getId());
        // The entity never set a tenant id, so the 1 comes from the request header.
        assertThat(saved.getTenantId()).isEqualTo(1L);
        assertThat(saved.getCreateBy()).isEqualTo("tom");
        assertThat(saved.getCreateTime()).isNotNull();
        // A new row starts at version 0 and has no update time until its first update.
        assertThat(saved.getVersion()).isZero();
        assertThat(saved.getUpdateTime()).isNull();
        demoService.updateById(demo.setName("b"));
        Demo updated = demoService.getById(demo.getId());
        assertThat(updated.getUpdateBy()).isEqualTo("tom");
        assertThat(updated.getUpdateTime()).isNotNull();
    }

    @Test
    void tenantIsolationSkipsExcludedTablesAndMethods() {
        for (long tenant = 1; tenant <= 2; tenant++) {
            demoService.save(new Demo().setTenantId(tenant).setName("t" + tenant));
            sharedService.save((Shared) new Shared().setTenantId(tenant).setName("t" + tenant));
        }
        demoService.save(new Demo().setTenantId(2L).setName("t2b"));
        // Three demo rows exist, two of them for tenant 2, but the request's tenant 1 narrows the
        // list to t1.
        assertThat(demoService.list()).extracting(Demo::getName).containsExactly("t1");
        assertThat(sharedService.list()).hasSize(2);
        // count 被排除: 租户由调用方设置, 切面不覆盖; list 结束后恢复调用前的租户
        customContext.setCurrentTenantId(2L);
        // count is excluded from the tenant aspect. The hand-set tenant 2 therefore applies and
        // matches t2 and t2b.
        assertThat(demoService.count()).isEqualTo(2);
        // list switches to the request's tenant 1 and then puts back 2L, as the next line checks.
        assertThat(demoService.list()).extracting(Demo::getName).containsExactly("t1");
        assertThat(customContext.getCurrentTenantId()).isEqualTo(2L);
    }

    @Test
    void superServicePagesAndCopiesToAnotherClass() {
        for (int i = 0; i < 3; i++) {
            demoService.save(new Demo().setName("n" + i));
        }
        superService.setClazz(Demo.class);
        Demo query = new Demo();
        // Paging parameters ride on the query entity: a size of 2 over 3 rows gives a total of 3
        // and two records.
        query.setSize(2L);
        PageResult<DemoVo> page = superService.page(query, DemoVo.class);
        assertThat(page.getTotal()).isEqualTo(3);
        assertThat(page.getRecords()).hasSize(2).allSatisfy(vo -> assertThat(vo.getName()).startsWith("n"));
        DemoVo one = superService.getById(page.getRecords().get(0).getId(), DemoVo.class);
        assertThat(one.getName()).isEqualTo(page.getRecords().get(0).getName());
    }
}
