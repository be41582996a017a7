/*
 * Stand-in for LitePal's org.litepal.crud.ClusterQuery (LitePal is not served by the registries the
 * project builds from): the query that DataSupport.where(...) returns.
 */
package org.litepal.crud;

import java.util.Arrays;
import java.util.List;

public class ClusterQuery {
    private final String where;
    private final String[] args;

    ClusterQuery(String... conditions) {
        where = conditions.length > 0 ? conditions[0] : null;
        args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    /** The matching rows as objects of modelClass, oldest first; an empty list when none match. */
    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.find(modelClass, where, args);
    }
}
