// Stand-in for Cloud Firestore's Query: a collection with equality filters.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.BeanMapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Filters in memory, directly within one collection, by field equality only, and get() hands back
 * an already finished Task, unlike Firestore, which answers asynchronously.
 */
public class Query {

    final String path;
    private final Map<String, Object> filters;

    Query(String path, Map<String, Object> filters) {
        this.path = path;
        this.filters = filters;
    }

    public Query whereEqualTo(String field, Object value) {
        Map<String, Object> f = new LinkedHashMap<>(filters);
        f.put(field, BeanMapper.toPlain(value));
        return new Query(path, f);
    }

    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> found = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> d : FirebaseFirestore.collectionDocuments(path).entrySet()) {
            boolean match = true;
            for (Map.Entry<String, Object> f : filters.entrySet()) match &= Objects.equals(d.getValue().get(f.getKey()), f.getValue());
            if (match) found.add(new QueryDocumentSnapshot(d.getKey(), d.getValue()));
        }
        return Tasks.forResult(new QuerySnapshot(found));
    }
}
