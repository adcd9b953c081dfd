/*
 * Only holds a nested generic page type; its fields have getters but no setters or constructor, so
 * nothing in this code assigns them.
 */
package com.torvonex.app.basebean;

import java.util.List;

public class BaseListResponse {

    /**
     * A page of a list: {"list":[..],"isMore":bool}.
     */
    public static class ListDataBean<T> {
        private List<T> list;
        private boolean isMore;

        public List<T> getList() {
            return list;
        }

        public boolean isMore() {
            return isMore;
        }
    }
}
