/*
 * Paging result returned to clients. The static factory copies records, total, current page and
 * page size out of a MyBatis-Plus IPage.
 */
package com.fast.fast.common.base.page;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 分页结果
 */
@Data
public class PageResult<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<T> records;

    private Long total;

    private Long current;

    private Long size;

    /**
     * T is chosen by the caller, and the records list is cast unchecked. An element of another
     * type only fails with ClassCastException when a caller reads it as T.
     */
    @SuppressWarnings("unchecked")
    public static <T> PageResult<T> of(IPage<?> page) {
        PageResult<T> pageResult = new PageResult<>();
        // The page's own list is passed in, not a copy made here.
        pageResult.setRecords((List<T>) page.getRecords());
        pageResult.setTotal(page.getTotal());
        pageResult.setCurrent(page.getCurrent());
        pageResult.setSize(page.getSize());
        return pageResult;
    }
}
