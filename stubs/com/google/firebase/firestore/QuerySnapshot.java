// Stand-in for Cloud Firestore's QuerySnapshot: the documents a query found, in id order.
package com.google.firebase.firestore;

import com.google.firebase.BeanMapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Offers only isEmpty, iteration and toObjects, unlike Firestore's QuerySnapshot, which also gives
 * size, a document list and metadata.
 */
public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {

    private final List<QueryDocumentSnapshot> documents;

    QuerySnapshot(List<QueryDocumentSnapshot> documents) {
        this.documents = documents;
    }

    public boolean isEmpty() {
        return documents.isEmpty();
    }

    public <T> List<T> toObjects(Class<T> type) {
        List<T> list = new ArrayList<>();
        for (DocumentSnapshot d : documents) list.add(BeanMapper.toBean(d.getData(), type));
        return list;
    }

    @Override
    public Iterator<QueryDocumentSnapshot> iterator() {
        return documents.iterator();
    }
}
