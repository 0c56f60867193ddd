/*
 * Declares the operations on LocationDB rows: bulk and single inserts, reads filtered by a
 * serverSync value or returning one or all rows, deletes taking a key or clearing everything, and
 * updates of sync state or position fields taking a key.
 */
package com.welsavio.letsfeelz.LocalDB;

import java.util.Date;
import java.util.List;

public interface LocationDAO {

    void insert(List<LocationDB> locations);

    void insertOneItem(LocationDB location);

    List<LocationDB> getAllNonSyncLocations(String serverSync);

    LocationDB getLastLocation();

    List<LocationDB> getAllLocations();

    void deleteLocationByKey(String key);

    void deleteLocationAll();

    void updateServerSync(String serverSync, String key);

    void updateLocation(String address, int repeatlocationtime, String endLocalDate, String key, double lat, double longi, float accuracy, Date endTimeStamp);

}
