/*
 * Wraps a record store a and a task runner b. Queries go straight to a. Single deletes and list
 * inserts are wrapped in com.mobile.auth.d.a_2 tasks and given to b.execute, so their work runs
 * whenever b runs the task rather than inside the caller's call. The two boolean probes call a.a
 * with fixed numbers and a null third argument, and report whether anything came back.
 */
package com.mobile.auth.a;

import com.mobile.auth.p.d;

import java.util.List;

/**
 * 记录的查询、插入与删除，插入和单条删除在任务执行器中异步进行
 */
public class a_2<T extends d, G extends com.mobile.auth.b.c<T>> {

    protected G a;

    protected com.mobile.auth.d.b b;

    public a_2(G dataSource, com.mobile.auth.d.b taskExecutor) {
        this.a = dataSource;
        this.b = taskExecutor;
    }

    /**
     * 查询记录
     */
    public List<T> a(long offset, long limit, int authType) {
        return a.a(offset, limit, authType);
    }

    /**
     * 异步删除一条记录
     */
    public void a(final T record) {
        com.mobile.auth.d.a_2 task = new com.mobile.auth.d.a_2() {

            @Override
            public void a() {
                a_2.this.a.b(record);
            }
        };
        b.execute(task);
    }

    /**
     * 异步插入记录
     */
    public void a(final List<T> records) {
        // The time is read when the insert is requested, not when the task runs, so a.a receives
        // the request time even if b runs the task later.
        final long time = System.currentTimeMillis();
        com.mobile.auth.d.a_2 task = new com.mobile.auth.d.a_2() {

            @Override
            public void a() {
                a_2.this.a.a(records, time, 1);
            }
        };
        b.execute(task);
    }

    /**
     * True only for a non-null, non-empty list from a.a(1, 1, null); a null result counts as
     * false.
     */
    public boolean a() {
        List list = a.a(1, 1, null);
        return list != null && list.size() > 0;
    }

    /**
     * Unlike the single-record delete, this calls a.b directly within the caller's call, not
     * through b.
     */
    public void b(List<T> list) {
        a.b(list);
    }

    /**
     * Same check as a(), but with 0 as the second argument.
     */
    public boolean b() {
        List list = a.a(1, 0, null);
        return list != null && list.size() > 0;

    }

    public long c() {
        return a.e();
    }

}
