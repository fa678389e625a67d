/*
 * Queries entities through a matching IService bean and copies the results into a view type V.
 * getServiceImpl picks, from all injected IService beans, the one whose entity class equals the
 * clazz field. Each query method then delegates to that bean and converts entities with BeanUtil.
 * Callers must call setClazz before any query, because the lookup calls equals on the field. List
 * queries return null instead of an empty list when nothing matches.
 */
package com.fast.fast.common.mybatis.plus.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.fast.fast.common.base.entity.BaseEntity;
import com.fast.fast.common.base.page.PageResult;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import lombok.Setter;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SuperService<T extends BaseEntity, V> {

    /**
     * The entity class that selects the service. This is separate from the Class<V> parameters,
     * which name the copy target.
     */
    @Setter
    private Class<?> clazz;

    /**
     * Lazy injection means the bean list is resolved on first use rather than at construction.
     */
    @Lazy
    @Autowired
    private List<IService<T>> iServices;

    /**
     * 按实体类匹配对应的IService实现
     */
    public IService<T> getServiceImpl() {

        // The first bean whose getEntityClass equals clazz wins. If none matches, a
        // NullPointerException with this message is thrown.
        return iServices.stream().filter(o -> clazz.equals(o.getEntityClass())).findFirst()
                .orElseThrow(() -> new NullPointerException("未在SuperService中找到IService的实现类"));
    }

    @Transactional(readOnly = true)
    public V getById(Serializable id, Class<V> clazz) {

        T t = getServiceImpl().getById(id);
        // A missing row returns null; otherwise the entity's properties are copied into a new
        // instance of the given type.
        return t == null ? null : BeanUtil.copyProperties(t, clazz);
    }

    @Transactional(readOnly = true)
    public List<V> listByIds(Collection<? extends Serializable> idList, Class<V> clazz) {

        List<T> list = getServiceImpl().listByIds(idList);
        // Callers must null-check, since an empty result yields null and not an empty list.
        return CollUtil.isEmpty(list) ? null : BeanUtil.copyToList(list, clazz);
    }


    @Transactional(readOnly = true)
    public V getOne(Wrapper<T> wrapper, Class<V> clazz) {

        T t = getServiceImpl().getOne(wrapper);
        return t == null ? null : BeanUtil.copyProperties(t, clazz);
    }

    @Transactional(readOnly = true)
    public List<V> list(Wrapper<T> wrapper, Class<V> clazz) {
        List<T> list = getServiceImpl().list(wrapper);
        return CollUtil.isEmpty(list) ? null : BeanUtil.copyToList(list, clazz);
    }

    @Transactional(readOnly = true)
    public List<V> list(Class<V> clazz) {
        // An empty wrapper adds no conditions, so every row is returned.
        return list(Wrappers.emptyWrapper(), clazz);
    }


    @Transactional(readOnly = true)
    public PageResult<V> page(T t, Class<V> clazz) {
        return page(t, clazz, Wrappers.emptyWrapper());
    }

    @Transactional(readOnly = true)
    public PageResult<V> page(T t, Class<V> clazz, Wrapper<T> wrapper) {

        // Page number and size come from the entity's paging fields via intValue, so both must be
        // non-null. For example, current 2 and size 10 request the second page of 10 rows.
        IPage<T> page = getServiceImpl().page(new Page<>(t.getCurrent().intValue(), t.getSize().intValue()), wrapper);
        List<V> list = BeanUtil.copyToList(page.getRecords(), clazz);
        // PageResult.of takes the paging totals from the page, then the entity records are
        // replaced by the converted list.
        PageResult<V> pageResult = PageResult.of(page);
        pageResult.setRecords(list);
        return pageResult;
    }

    @Transactional(readOnly = true)
    public PageResult<T> page(T t) {

        return page(t, Wrappers.emptyWrapper());
    }

    @Transactional(readOnly = true)
    public PageResult<T> page(T t, Wrapper<T> wrapper) {

        IPage<T> page = getServiceImpl().page(new Page<>(t.getCurrent().intValue(), t.getSize().intValue()), wrapper);

        // Same paging as above, but the entities are returned without conversion.
        return PageResult.of(page);
    }


}
